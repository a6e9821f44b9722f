package com.tornedor.coverme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.StandInStore;
import com.tornedor.coverme.billing.BillingHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

/**
 * What the tests and the start share: the stand-in store, the device, and waiting for the store's
 * thread.
 */
class Screens {

	static StandInStore registerStore() {
		StandInStore store = new StandInStore();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				BillingHelper.serviceIntent(), new ComponentName("com.android.vending", "Store"), store);
		return store;
	}

	/**
	 * A card, OpenGL ES 2, and the media store's scan that Intent asks for when a file leaves the
	 * app (it answers with the file's own uri).
	 */
	static void device() {
		// Registered under the authority "media"; only call() gives an answer, and the other
		// operations return null or 0.
		Robolectric.setupContentProvider(MediaScan.class, "media");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConfigurationInfo info = new ConfigurationInfo();
		// 0x20000 is GLES 2.0 in reqGlEsVersion's form of major << 16 | minor.
		info.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setDeviceConfigurationInfo(info);
	}

	/** Runs the main looper until the store's answers, which come from a thread, are in. */
	static void settle() throws InterruptedException {
		// 30 rounds of idling plus a real 10 ms sleep, about 300 ms in all, give the thread time
		// to post its answers.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Presses OK on the dialog on screen. */
	static void ok() throws InterruptedException {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
		T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
		settle();
		return activity;
	}

	static List<String> texts(View view, List<String> out) {
		// A hidden view and everything under it are skipped.
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	public static class MediaScan extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			// Answers every call with a file uri built from the path it was given.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
