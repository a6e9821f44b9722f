/*
 * Stand-in for the store's billing service interface, with only the calls that BillingHelper makes.
 * The real service is a remote binder; this one is reached through Binder.queryLocalInterface.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Unlike the store's real interface, getPurchases takes no continuation token and getBuyIntent
 * takes no developer payload.
 */
public interface IInAppBillingService extends IInterface {
	String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

	/** 0 when the store sells items of that type to the package. */
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	/** RESPONSE_CODE and INAPP_PURCHASE_DATA_LIST, the owned items as JSON with their productId. */
	Bundle getPurchases(int apiVersion, String packageName, String type) throws RemoteException;

	/** RESPONSE_CODE and, when it is 0, BUY_INTENT: the store's checkout as a PendingIntent. */
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type) throws RemoteException;
}
