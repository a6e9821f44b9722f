/*
 * Base activity that learns from the store whether the premium upgrade is owned, sells it, and
 * runs the photo path from the camera to the crop screen. onCreate binds the billing helper, and
 * its setup result leads to an inventory query and then to onPremiumChanged, which subclasses
 * override; a bought upgrade reaches the same hook. The camera path creates a file under the DCIM
 * album and remembers its path across recreation. On the camera's result it opens CropActivity
 * with that path, the picked magazine and the editor flag. Every activity result is offered to the
 * billing helper first, so the purchase flow's reply never reaches the camera or magazine checks.
 */
package com.tornedor.coverme;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.tornedor.coverme.billing.BillingHelper;
import com.tornedor.coverme.billing.BillingResult;
import com.tornedor.coverme.billing.Inventory;
import com.tornedor.coverme.billing.PurchaseListener;
import com.tornedor.coverme.billing.Purchase;
import com.tornedor.coverme.billing.QueryInventoryListener;
import com.tornedor.coverme.billing.SetupListener;
import com.tornedor.coverme.media.DcimStorage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base of the screens that know whether the upgrade is bought, and that take a photo for the crop.
 */
public class BillingBaseActivity extends FragmentActivity implements SetupListener,
		QueryInventoryListener, PurchaseListener, DialogInterface.OnClickListener {

	/**
	 * Product id looked up in the inventory and sent to the purchase flow; a purchase result is
	 * only accepted for this id.
	 */
	static final String SKU_PREMIUM = "premium";
	/**
	 * Request code of the purchase flow; the helper claims results with this code while a purchase
	 * is pending.
	 */
	static final int BILLING_REQUEST = 10001;

	/**
	 * Stays false until the inventory query succeeds, so a failed or absent store keeps the free
	 * mode.
	 */
	boolean isPremium = false;
	/**
	 * Index of the picked magazine, -1 until one is picked; it is kept across recreation together
	 * with the file path.
	 */
	int magazineId = -1;
	/**
	 * Path of the file the camera writes to; null when that file could not be created.
	 */
	String pendingFilePath;
	Uri photoUri;
	/**
	 * Set by editor subclasses; it decides whether the crop result comes back to this activity.
	 */
	boolean isEditor = false;
	BillingHelper billingHelper;
	private DcimStorage storageHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera may outlive this screen, which then comes back recreated.
		if (savedInstanceState != null) {
			// These keys must match the ones written in onSaveInstanceState.
			pendingFilePath = savedInstanceState.getString("pending_file_path");
			magazineId = savedInstanceState.getInt("picked_magazine_id", -1);
		}
		storageHelper = new DcimStorage();
		billingHelper = new BillingHelper(this);
		// Starts the chain of setup, inventory query and onPremiumChanged; each result arrives
		// later through the listener methods below.
		billingHelper.startSetup(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("pending_file_path", pendingFilePath);
		outState.putInt("picked_magazine_id", magazineId);
	}

	@Override
	public void onSetupFinished(BillingResult result) {
		// A failed setup queries nothing and leaves isPremium false.
		if (result.isSuccess()) {
			billingHelper.queryInventoryAsync(this);
		}
	}

	@Override
	public void onQueryFinished(BillingResult result, Inventory inventory) {
		if (result.isSuccess()) {
			// Owned means the inventory holds any purchase of the premium id.
			isPremium = inventory.getPurchase(SKU_PREMIUM) != null;
			onPremiumChanged(isPremium);
		}
	}

	@Override
	public void onPurchaseFinished(BillingResult result, Purchase info) {
		// Failure results come with a null purchase, and the success check comes first, so getSku
		// is only called when a purchase is present.
		if (result.isSuccess() && SKU_PREMIUM.equals(info.getSku())) {
			isPremium = true;
			onPremiumChanged(isPremium);
		}
	}

	/**
	 * Called once the store tells whether the upgrade is owned, and after it is bought.
	 */
	protected void onPremiumChanged(boolean isPremium) {
	}

	protected void showUpgradeDialog() {
		new AlertDialog.Builder(this).setMessage(R.string.upgrade_message)
				.setTitle(R.string.app_name)
				.setPositiveButton(R.string.ok, this)
				.setNegativeButton(R.string.cancel_uppercase, null).show();
	}

	/**
	 * The upgrade dialog's OK starts the purchase.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is not checked because only the positive button has this listener; cancel has
		// none.
		billingHelper.launchPurchaseFlow(this, SKU_PREMIUM, BILLING_REQUEST, this);
	}

	private String getAlbumName() {
		return getString(R.string.album_name);
	}

	/**
	 * Returns the album directory under DCIM, creating it if needed. Returns null when external
	 * storage is not mounted or the directory can neither be created nor found.
	 */
	private File getAlbumDir() {
		File storageDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			// This is DCIM/<album name>, and the directory may not exist yet.
			storageDir = storageHelper.getDcimFile(getAlbumName());

			if (storageDir != null) {
				// mkdirs also returns false for a directory that already exists, so existence is
				// checked before giving up.
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						Log.d("CameraSample", "failed to create directory");
						return null;
					}
				}
			}

		} else {
			Log.v(getString(R.string.app_name),
					"External storage is not mounted READ/WRITE.");
		}

		// Null when storage is not mounted; otherwise a directory that already existed or was just
		// made.
		return storageDir;
	}

	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "IMG_" + timeStamp + "_";
		// createTempFile inserts a unique number before ".jpg", so two shots in the same second
		// don't collide. A null directory falls back to the system temp directory.
		return File
				.createTempFile(imageFileName, ".jpg", getAlbumDir());
	}
	private File createImageFileAndPath() throws IOException {
		// Create an image file name
		File image = createImageFile();
		// The path is remembered because the camera writes to EXTRA_OUTPUT and its result may not
		// carry the location.
		pendingFilePath = image.getAbsolutePath();
		return image;
	}

	public void onTakePhotoClicked(View vi) {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		File f;
		try {
			f = createImageFileAndPath();
			pendingFilePath = f.getAbsolutePath();
			photoUri = Uri.fromFile(f);
			// With EXTRA_OUTPUT the camera saves the full-size photo at this file Uri instead of
			// returning a small bitmap.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the camera still starts, without EXTRA_OUTPUT, and pendingFilePath stays
			// null.
			pendingFilePath = null;
		}
		// Request code 1888 is the one onActivityResult matches to open the crop screen.
		startActivityForResult(takePictureIntent, 1888);		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// true means the purchase flow's reply was taken and delivered to onPurchaseFinished, so
		// nothing more is done with it.
		if (billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Code 121 brings back the picked magazine as "magazine_id"; the id becomes -1 when the
		// extra is absent.
		if (requestCode == 121 && resultCode == RESULT_OK) {
			magazineId = data.getIntExtra("magazine_id", -1);
		}
		if (requestCode == 1888 && resultCode == RESULT_OK) {
			Intent cropIntent = new Intent(this, CropActivity.class);
			// After a recreation during capture, this is the path restored in onCreate.
			cropIntent.putExtra("file_path", pendingFilePath);
			cropIntent.putExtra("magazine_id", magazineId);
			cropIntent.putExtra("is_editor", isEditor);
			// The editor takes the crop back as its replacement photo.
			if (isEditor) {
				// The crop result comes back under code 1022.
				startActivityForResult(cropIntent, 1022);
			} else {
				startActivity(cropIntent);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unbinds from the billing service, and marks the helper so that a connection arriving
		// late is ignored.
		billingHelper.dispose();
		super.onDestroy();
	}
}
