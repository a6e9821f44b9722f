/*
 * Stand-in for the store's billing service. It answers unpaid: nothing is owned and every purchase
 * is declined. Only a test's own call to own() makes an item owned.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

public class StandInStore extends Binder implements IInAppBillingService {
	private final ArrayList<String> owned = new ArrayList<String>();

	public StandInStore() {
		attachInterface(this, DESCRIPTOR);
	}

	public void own(String sku) {
		owned.add(sku);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return 0;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type) {
		ArrayList<String> data = new ArrayList<String>();
		for (String sku : owned) {
			data.add("{\"productId\":\"" + sku + "\"}");
		}
		// Unlike the real store, this bundle has no INAPP_PURCHASE_ITEM_LIST or
		// INAPP_DATA_SIGNATURE_LIST, and each purchase JSON holds only productId.
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		return bundle;
	}

	/** Declined: response 1, the buyer cancelled. */
	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 1);
		return bundle;
	}
}
