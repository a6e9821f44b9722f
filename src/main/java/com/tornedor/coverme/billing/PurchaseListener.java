package com.tornedor.coverme.billing;

/**
 * Implemented by callers that need the outcome of a purchase flow.
 */
public interface PurchaseListener {
	/**
	 * Callback that notifies when a purchase is finished.
	 *
	 * @param result
	 *            Result of the purchase.
	 * @param info
	 *            Purchase information.
	 */
	public void onPurchaseFinished(BillingResult result, Purchase info);
}
