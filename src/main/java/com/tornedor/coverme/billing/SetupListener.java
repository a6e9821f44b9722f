/*
 * Callback that is told the billing result once setup finishes.
 */
package com.tornedor.coverme.billing;

public interface SetupListener {
    public void onSetupFinished(BillingResult result);
}
