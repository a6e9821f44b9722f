/*
 * Binds to the store's billing service, API version 3, and handles in-app items through setup,
 * reading owned purchases and the buy flow. startSetup binds and reports to a SetupListener; only
 * after that is service set and the other calls usable. A purchase starts with launchPurchaseFlow
 * and ends when the activity forwards its result to handleActivityResult, which matches it by the
 * stored request code. dispose unbinds and turns later connection callbacks into no-ops.
 */
package com.tornedor.coverme.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.List;

/**
 * Talks to the store's billing service: setup, the owned items and the purchase flow.
 */
public class BillingHelper implements ServiceConnection {
	/**
	 * Every call to the service uses this item type.
	 */
	static final String ITEM_TYPE_INAPP = "inapp";
	static final String RESPONSE_CODE = "RESPONSE_CODE";
	/**
	 * The codes used here are 3 when billing can't be reached and 6 for a local error; from the
	 * store, 0 means success.
	 */
	static final int BILLING_UNAVAILABLE = 3;
	static final int ERROR = 6;

	final Context context;
	IInAppBillingService service;
	SetupListener setupListener;
	PurchaseListener purchaseListener;
	int requestCode;
	boolean bound = false;
	boolean asyncInProgress = false;
	boolean disposed = false;

	public BillingHelper(Context context) {
		// The application context is kept so that the binding doesn't hold on to the activity.
		this.context = context.getApplicationContext();
	}

	public static Intent serviceIntent() {
		return new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
	}

	public void startSetup(SetupListener listener) {
		setupListener = listener;
		// bindService returns false when the store can't be bound; the listener then hears at
		// once, on this call, with code 3.
		bound = context.bindService(serviceIntent(), this, Context.BIND_AUTO_CREATE);
		if (!bound) {
			listener.onSetupFinished(new BillingResult(BILLING_UNAVAILABLE, "Billing service unavailable."));
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// A connection that arrives after dispose is dropped, and no listener hears of it.
		if (disposed) {
			return;
		}
		service = binder == null ? null : (IInAppBillingService) binder.queryLocalInterface(IInAppBillingService.DESCRIPTOR);
		int response = BILLING_UNAVAILABLE;
		try {
			if (service != null) {
				// 3 is the API version being asked about; the store's answer becomes the setup
				// result, with 0 meaning supported.
				response = service.isBillingSupported(3, context.getPackageName(), ITEM_TYPE_INAPP);
			}
		} catch (RemoteException e) {
			response = ERROR;
		}
		// The listener hears on every connection, including a reconnection after
		// onServiceDisconnected.
		setupListener.onSetupFinished(new BillingResult(response, "Setup finished."));
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}

	/**
	 * The owned items. SKU details are not asked for.
	 */
	Inventory queryInventory(boolean querySkuDetails, List moreSkus) throws BillingResultException {
		Inventory inventory = new Inventory();
		try {
			// Needs a connected service, as after a successful setup.
			Bundle owned = service.getPurchases(3, context.getPackageName(), ITEM_TYPE_INAPP);
			int response = owned.getInt(RESPONSE_CODE);
			if (response != 0) {
				throw new BillingResultException(new BillingResult(response, "Error refreshing inventory."));
			}
			// Each entry is one purchase's JSON, and Purchase reads the sku from it.
			for (String json : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
				inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, json));
			}
		} catch (RemoteException | JSONException e) {
			throw new BillingResultException(new BillingResult(ERROR, e.toString()));
		}
		return inventory;
	}

	/**
	 * Queries the owned items on a thread; the listener hears on this thread.
	 */
	public void queryInventoryAsync(QueryInventoryListener listener) {
		// A second call while one is running is ignored, and its listener never hears.
		if (asyncInProgress) {
			return;
		}
		asyncInProgress = true;
		// new Handler() binds to the calling thread's looper, which is how the result gets back
		// here; call this from a thread that has one, such as the UI thread.
		new Thread(new InventoryTask(this, false, null, listener, new Handler())).start();
	}

	void endAsyncOperation() {
		asyncInProgress = false;
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener) {
		BillingResult result = new BillingResult(BILLING_UNAVAILABLE, "Billing service unavailable.");
		try {
			if (service != null) {
				// The store returns a Bundle with RESPONSE_CODE and, on success, a PendingIntent
				// under BUY_INTENT.
				Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, ITEM_TYPE_INAPP);
				result = new BillingResult(buy.getInt(RESPONSE_CODE), "Unable to buy item.");
				if (result.isSuccess()) {
					// Stored only on success, so handleActivityResult ignores results until a flow
					// has actually started.
					purchaseListener = listener;
					this.requestCode = requestCode;
					PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
					activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
					return;
				}
			}
		} catch (RemoteException | IntentSender.SendIntentException e) {
			result = new BillingResult(ERROR, e.toString());
		}
		// Reached on every failure; the listener hears at once, with a null purchase.
		listener.onPurchaseFinished(result, null);
	}

	/**
	 * Takes the purchase flow's result; false for any other request.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result with the stored code is taken while a purchase is pending.
		if (requestCode != this.requestCode || purchaseListener == null) {
			return false;
		}
		PurchaseListener listener = purchaseListener;
		// Cleared first so the same flow can't be reported twice.
		purchaseListener = null;
		// Example: a flow closed with RESULT_CANCELED and code 0 becomes code 1 below, a failure;
		// a result with no data gives 6.
		int response = data == null ? ERROR : data.getIntExtra(RESPONSE_CODE, 0);
		Purchase purchase = null;
		if (resultCode != Activity.RESULT_OK && response == 0) {
			response = 1;
		}
		if (response == 0) {
			try {
				purchase = new Purchase(ITEM_TYPE_INAPP, data.getStringExtra("INAPP_PURCHASE_DATA"));
			} catch (JSONException e) {
				response = ERROR;
			}
		}
		listener.onPurchaseFinished(new BillingResult(response, "Purchase finished."), purchase);
		return true;
	}

	public void dispose() {
		disposed = true;
		// Unbinds only if bindService succeeded.
		if (bound) {
			context.unbindService(this);
		}
	}
}
