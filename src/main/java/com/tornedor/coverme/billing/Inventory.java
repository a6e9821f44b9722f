/*
 * Stores purchases and SKU details in two maps, keyed by SKU and by product id, so a later put
 * with the same key replaces the earlier entry. getPurchase returns null for an unknown SKU.
 * getSkusOfType scans only the purchase map and returns the SKUs whose item type matches, or an
 * empty list when none do.
 */
package com.tornedor.coverme.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Inventory {
    Map skuDetails = new HashMap();
    Map purchases = new HashMap();

    Inventory() {

    }

    public Purchase getPurchase(String sku) {
        return (Purchase) purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    void addSkuDetails(SkuDetails skuDetails) {
        this.skuDetails.put(skuDetails.getProductId(), skuDetails);
    }

    List getSkusOfType(String type) {
        List list = new ArrayList();
        for (Iterator i = purchases.values().iterator(); i.hasNext(); ) {
            Purchase p = (Purchase) i.next();
            if (p.getItemType().equals(type)) {
                list.add(p.getSku());
            }
        }
        return list;
    }
}
