/*
 * Static helpers used across the app. They cover the magazine names and overlays, intents for the
 * app's Facebook and Twitter pages and for feedback mail, bitmap decoding at reduced size, JPEG
 * saving, moving a file into Pictures, registering a file with MediaStore, and styling a TextView
 * from a CoverInfo. None of them keeps state.
 */
package com.tornedor.coverme.media;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.tornedor.coverme.R;
import com.tornedor.coverme.text.CoverInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The magazines, the app's links, and reading, saving and publishing its pictures.
 */
public class MediaUtils {
	/**
	 * These package names pin intents to the Facebook and Twitter apps, both here and in
	 * ShareActivity.
	 */
	public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
	public static final String TWITTER_PACKAGE = "com.twitter.android";

	/** The picker's pages; magazineImages holds each one's overlay in the same order. */
	public static final String[] MAGAZINES = {"Star", "Style", "Sport", "Travel"};
	public static final int[] magazineImages = {R.drawable.magazine_1, R.drawable.magazine_2,
			R.drawable.magazine_3, R.drawable.magazine_4};

	/**
	 * Opens the app's page in the Facebook app; starting it throws when that app isn't installed.
	 */
	public static Intent facebookIntent(Context context) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.facebook_page)))
				.setPackage(FACEBOOK_PACKAGE);
	}

	/**
	 * Works like facebookIntent, for the Twitter app and page.
	 */
	public static Intent twitterIntent(Context context) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.twitter_page)))
				.setPackage(TWITTER_PACKAGE);
	}

	public static Intent feedbackIntent(Context context) {
		// ACTION_SENDTO with a mailto Uri reaches only mail apps, and the subject is the app's
		// name.
		return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_mail)))
				.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
	}

	/**
	 * Decodes the file at the largest power-of-two reduction that still covers width x height.
	 */
	public static Bitmap decodeSampledBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// read.
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Example: a 4000x3000 file asked for at 1000x750 goes from 1 to 2 to 4 and stops because
		// 4000/8 = 500 is below 1000, so the bitmap comes out at 1000x750. When the file can't be
		// decoded, the second decode returns null.
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Saves a JPEG in the folder on external storage; returns its path, or null when it can't.
	 */
	public static String saveBitmap(String folder, String name, Bitmap bitmap) {
		// The folder sits directly under the root of external storage.
		return saveJpeg(new File(Environment.getExternalStorageDirectory(), folder), name, bitmap);
	}

	public static String saveBitmapToDir(String folder, String name, Bitmap bitmap, String dirType) {
		// dirType is one of Environment's public directory names, such as DIRECTORY_PICTURES.
		return saveJpeg(new File(Environment.getExternalStoragePublicDirectory(dirType), folder), name, bitmap);
	}

	private static String saveJpeg(File dir, String name, Bitmap bitmap) {
		// The result is ignored; if the folder is still missing, opening the stream throws and
		// null is returned.
		dir.mkdirs();
		// An existing file with the same name is overwritten.
		File file = new File(dir, name);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG quality is 90 out of 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.getAbsolutePath();
	}

	/**
	 * Moves the file into the same-named folder under the public Pictures folder; returns the new
	 * path, or the old one when it can't be moved.
	 */
	public static String moveToPictures(String path) {
		File file = new File(path);
		// Example: /x/Album/a.jpg moves to Pictures/Album/a.jpg. renameTo fails across file
		// systems, and then the old path is returned.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				file.getParentFile().getName());
		dir.mkdirs();
		File moved = new File(dir, file.getName());
		return file.renameTo(moved) ? moved.getAbsolutePath() : path;
	}

	public static void insertImageIntoMediaStore(Context context, String path) {
		ContentValues values = new ContentValues();
		// DATA holds the file path, so the gallery lists the file where it now is.
		values.put(MediaStore.Images.Media.DATA, path);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	public static void applyCoverInfo(CoverInfo info, TextView textView, Context context) {
		textView.setText(info.getText());
		textView.setTextColor(info.getColor());
		// Without a font name the view keeps its current typeface; otherwise the asset
		// "<name>.ttf" is loaded on every call.
		if (info.getFontName() != null) {
			textView.setTypeface(Typeface.createFromAsset(context.getAssets(), info.getFontName() + ".ttf"));
		}
	}
}
