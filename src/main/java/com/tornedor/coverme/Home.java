package com.tornedor.coverme;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.a.a.d;
import com.tornedor.coverme.media.DcimStorage;
import com.tornedor.coverme.media.MediaUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Home screen: take a photo, pick a magazine, open social and feedback links, upgrade.
 */
public class Home extends BillingBaseActivity {

	FrameLayout logoLayout;
	ImageButton buyButton;
	private DcimStorage storageHelper = null;
	DialogInterface.OnClickListener dialogListener = new ErrorDialogListener(this);

	private String scanMediaFile() {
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

			storageDir = storageHelper.getDcimFile(scanMediaFile());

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

		return storageDir;
	}

	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "IMG_" + timeStamp + "_";
		// createTempFile inserts a unique number before ".jpg", so two shots in the same second
		// don't collide. A null directory falls back to the system temp directory.
		File image = File
				.createTempFile(imageFileName, ".jpg", getAlbumDir());
		return image;
	}
	private File createImageFileAndPath() throws IOException {
		// Create an image file name
		File image = createImageFile();
		// The path is remembered because the camera writes to EXTRA_OUTPUT and its result may not
		// carry the location.
		pendingFilePath = image.getAbsolutePath();
		return image;
	}

	@Override
	protected void onPremiumChanged(boolean isPremium) {
		if (buyButton != null) {
			buyButton.setVisibility(isPremium ? View.GONE : View.VISIBLE);
		}
	}

	public void onBillingClicked(View vi) {
		if (!isPremium)
			showUpgradeDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		d.a(this);
		a.a.a.a_2.a(this, 0, 3, 3, 7);

		setContentView(R.layout.activity_home_new);

		logoLayout = (FrameLayout) findViewById(R.id.logo_company);
		buyButton = (ImageButton) findViewById(R.id.btn_buy);
		if (isPremium) {
			buyButton.setVisibility(View.GONE);
		}

		// Prepare the animation.
		AlphaAnimation fadeAnim = new AlphaAnimation(
				1.0f, 0.0f);
		fadeAnim.setInterpolator(new AccelerateInterpolator());
		// The logo shows for 3 s, then fades out over 1 s.
		fadeAnim.setStartOffset(3 * 1000);
		fadeAnim.setDuration(1 * 1000);
		// Apply an anim listener to alert when the logo has finished showing.
		fadeAnim.setAnimationListener(new LogoAnimationListener(this));
		logoLayout.startAnimation(fadeAnim);

		storageHelper = new DcimStorage();
	}

	public void onFacebookClicked(View vi) {
		// Any exception while starting the intent is reported as the app not being installed.
		try {
			startActivity(MediaUtils.facebookIntent(this));
		} catch (Exception e) {
			e.printStackTrace();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.share_not_install_facebook)
					.setTitle(R.string.app_name)
					.setPositiveButton(R.string.ok, dialogListener).show();

		}
	}

	public void onMagazinesClicked(View vi) {
		final Intent routePickerIntent = new Intent(this,
				MagazinesActivity.class);
		routePickerIntent.putExtra("magazine_id", magazineId);
		startActivityForResult(routePickerIntent, 121);
	}

	public void onMailClicked(View vi) {
		try {
			startActivity(MediaUtils.feedbackIntent(this));
		} catch (Exception e) {
			e.printStackTrace();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.share_not_install_email)
					.setTitle(R.string.app_name)
					.setPositiveButton(R.string.ok, dialogListener).show();

		}
	}

	public void onTakePhotoClicked(View vi) {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		File f;
		try {
			f = createImageFileAndPath();
			pendingFilePath = f.getAbsolutePath();
			photoUri = Uri.fromFile(f);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the camera still starts, without EXTRA_OUTPUT, and pendingFilePath stays
			// null.
			pendingFilePath = null;
		}
		startActivityForResult(takePictureIntent, 1888);		
	}

	public void onTwitterClicked(View vi) {
		try {
			startActivity(MediaUtils.twitterIntent(this));
		} catch (Exception e) {
			e.printStackTrace();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.share_not_install_twitter)
					.setTitle(R.string.app_name)
					.setPositiveButton(R.string.ok, dialogListener).show();

		}
	}
}
