/*
 * Lets the user crop a photo to the screen's aspect ratio and hands the result on. onCreate reads
 * the photo path, an editor flag and a magazine id from the intent or the saved state, then
 * decodes the photo at screen size into the crop view. onSaveClicked writes the crop to a new
 * JPEG. In editor mode the path goes back to the caller as the result; otherwise EditorActivity is
 * started with it. Either way this screen then finishes.
 */
package com.tornedor.coverme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.tornedor.coverme.media.MediaUtils;

import java.io.File;

public class CropActivity extends Activity {

	String filePath;
	CropImageView cropView;
	private int screenWidth, screenHeight;
	private boolean isEditor = false;
	private int magazineId = -1;
	Bitmap bitmap;

	public void onCancelClicked(View vi) {
		this.onBackPressed();
	}

	/**
	 * This intent Activity load photo sent from other activities, and do resize
	 * it, to put into EditorActivity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;
		// Extras come from the intent on a fresh start and from the saved state after recreation.
		Bundle extras = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
		// With no extras, filePath stays null, so no bitmap is loaded and isEditor and magazineId
		// keep their defaults (false, -1).
		if (extras != null) {
			filePath = extras.getString("file_path");
			isEditor = extras.getBoolean("is_editor");
			magazineId = extras
					.getInt("magazine_id", -1);
		}

		cropView = (CropImageView) findViewById(R.id.img_crop);
		// Locks the crop frame to the screen's shape, e.g. a 1080x1920 display gives a 9:16 frame,
		// so the crop fits the editor's full-screen image.
		cropView.setFixedAspectRatio(true);
		cropView.setAspectRatio(screenWidth, screenHeight);

		File file = filePath == null ? null : new File(filePath);
		if (file != null && file.exists()) {
			bitmap = MediaUtils.decodeSampledBitmap(
					file.getAbsolutePath(), screenWidth, screenHeight);
			cropView.setImageBitmap(bitmap);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys must match the ones read in onCreate, which takes this bundle in place of the
		// intent extras after recreation.
		outState.putString("file_path", filePath);
		outState.putBoolean("is_editor", isEditor);
		outState.putInt("magazine_id", magazineId);
	}

	public void onSaveClicked(View vi) {
		Bitmap cropBitmap = cropView.getCroppedImage();

		// The timestamp in the name gives each crop its own file in the Cover_Me_App folder.
		String cropPath = MediaUtils.saveBitmap("Cover_Me_App", System.currentTimeMillis()
		 + "_crop.jpg", cropBitmap);
		cropBitmap.recycle();
		System.gc();
		// The source bitmap is recycled only if it was decoded and not yet recycled; nulling it
		// stops a second recycle.
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
				System.gc();
			}
		}
		// EditorActivity reads "file_path" from this result when its request code is 1022; outside
		// editor mode a new editor is opened with the magazine choice carried over.
		if (isEditor) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("file_path", cropPath);
			setResult(RESULT_OK, returnIntent);
		}else{
			Intent editorIntent = new Intent(this, EditorActivity.class);
			editorIntent.putExtra("file_path", cropPath);
			editorIntent.putExtra("magazine_id", magazineId);
			startActivity(editorIntent);
		}

		finish();
		
	}
}
