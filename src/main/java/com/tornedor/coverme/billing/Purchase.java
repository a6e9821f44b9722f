/*
 * Holds the item type and the sku, which is taken from the "productId" field of the purchase JSON.
 * The constructor throws JSONException when the text isn't a JSON object or lacks that field.
 */
package com.tornedor.coverme.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned item, parsed from the store's purchase JSON.
 */
public class Purchase {
	final String itemType;
	final String sku;

	public Purchase(String itemType, String jsonPurchaseInfo) throws JSONException {
		this.itemType = itemType;
		sku = new JSONObject(jsonPurchaseInfo).getString("productId");
	}

	public String getSku() {
		return sku;
	}

	public String getItemType() {
		return itemType;
	}
}
