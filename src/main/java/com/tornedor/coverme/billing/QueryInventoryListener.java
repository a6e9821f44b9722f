/*
 * Callback that receives a billing result together with the queried Inventory.
 */
package com.tornedor.coverme.billing;

public interface QueryInventoryListener {
    public void onQueryFinished(BillingResult result, Inventory inventory);
}
