/*
 * Runs an inventory query in the background and hands the result to a listener through a Handler,
 * by posting a ResultNotifier.
 */
package com.tornedor.coverme.billing;

import android.os.Handler;

import java.util.List;

class InventoryTask implements Runnable {
	final boolean querySkuDetails;
	final List moreSkus;
	final QueryInventoryListener listener;
	final Handler handler;
	final BillingHelper helper;

	InventoryTask(BillingHelper helper, boolean querySkuDetails, List moreSkus, QueryInventoryListener listener, Handler handler) {
		this.helper = helper;
		this.querySkuDetails = querySkuDetails;
		this.moreSkus = moreSkus;
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public void run() {
		BillingResult result =
			new BillingResult(0, "Inventory refresh successful.");
		Inventory inv = null;
		// A failed query replaces the success result with the exception's result and leaves the
		// inventory null.
		try {
			inv = helper.queryInventory(querySkuDetails, moreSkus);
		} catch (BillingResultException ex) {
			result = ex.getResult();
		}

		// Ends the async operation on success and failure alike, before any callback is posted.
		helper.endAsyncOperation();

		if (!helper.disposed && listener != null) {
			handler.post(new ResultNotifier(this, result, inv));
		}
	}
}
