/*
 * Drives the cover editor, layering the decoded photo, a magazine overlay image and draggable text
 * views inside imageLayout. Other screens report back through onActivityResult by request code:
 * 121 a magazine, 1022 a new photo, 123 a new text and 124 an edited or deleted text. textItems
 * runs parallel to the text views, and each view's id equals its index in the list; adding and
 * deleting keep this true. Saving flattens imageLayout into a 640x960 JPEG, offers it in
 * RegularImageDialog and passes it to the CoverRenderer. The GLSurfaceView is detached and
 * re-attached to the container before each capture request. Text, filter and style actions need
 * premium; without it they show the upgrade dialog.
 */
package com.tornedor.coverme;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.tornedor.coverme.customview.ImageEditView;
import com.tornedor.coverme.dialog.RegularImageDialog;
import com.tornedor.coverme.dialog.RegularImageListener;
import com.tornedor.coverme.dialog.StyleDialog;
import com.tornedor.coverme.dialog.StyleListener;
import com.tornedor.coverme.media.MediaUtils;
import com.tornedor.coverme.render.CoverRenderer;
import com.tornedor.coverme.text.CoverInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class EditorActivity extends BillingBaseActivity implements
		GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, StyleListener, RegularImageListener{

	private RelativeLayout controlLayout, imageLayout,
			instructionLayout;
	private ImageView instructionImage;
	ImageEditView editView;

	private String filePath;
	private int coverMagazineId;
	int screenWidth, screenHeight;
	private File photoFile;
	private AdView adView;

	private GLSurfaceView glSurfaceView;

	// The renderer.
	private CoverRenderer renderer;

	Bitmap sourceBitmap;

	private Bitmap savedBitmap;
	GestureDetector gestureDetector;
	/**
	 * Index into textItems, and id of the matching text view, that double-tap editing and the 124
	 * result act on.
	 */
	int selectedTextIndex;
	/**
	 * Position i holds the style of the text view whose id is i.
	 */
	private List<CoverInfo> textItems = new ArrayList<CoverInfo>();

	View.OnTouchListener touchListener = new TouchDragListener(this);
	private FrameLayout container;
	RegularImageDialog saveDialog;
	StyleDialog dialog3D;
	boolean dialogOpen = false;
	private GPUImageFilter gpuFilter;
	private GPUImage gpuImage;

	// Applies the filter only when none is set yet or its type changes.
	void applyFilter(GPUImageFilter filter) {
		// Applies when no filter is set yet (even a null one), or when the new filter's class
		// differs from the current one. A second filter of the same class is ignored, even if its
		// settings differ. ImageFilterTask then filters gpuImage's image in the background and
		// passes the result to BitmapResultListener.
		if (gpuFilter == null || (filter != null && !gpuFilter.getClass().equals(filter.getClass()))) {
			
		gpuFilter = filter;
		gpuImage.setFilter(gpuFilter);
		new ImageFilterTask(this, gpuImage, new BitmapResultListener(this)).execute();
		}
	}

	@Override
	public void onColorSelected(int color) {
		// Unlike onBackgroundSelected, this also sets the background resource to 0 next to the new
		// clear color.
		renderer.setClearColor(color);
		renderer.setBackgroundResource(0);
		// Removing and re-adding the GL surface re-attaches it to the container before the capture
		// is requested.
		container.removeView(glSurfaceView);
		container.addView(glSurfaceView);
		renderer.requestCapture();
	}

	@Override
	public void onImageConfirmed(Bitmap bitmap) {
		// Writes the confirmed image under DCIM/Cover_Me_App and registers it with the MediaStore
		// so galleries list it, then opens the share screen with its path.
		String photoPath = MediaUtils.saveBitmapToDir(
				"Cover_Me_App", 
				"IMG_" + System.currentTimeMillis() + ".jpg"
				, bitmap, Environment.DIRECTORY_DCIM);
		MediaUtils.insertImageIntoMediaStore(this, photoPath);
		Intent shareIntent = new Intent(this, ShareActivity.class);
		shareIntent.putExtra("file_path", photoPath);
		startActivity(shareIntent);
	}

	@Override
	public void onBackgroundSelected(int bgId) {
		renderer.setBackgroundResource(bgId);
		container.removeView(glSurfaceView);
		container.addView(glSurfaceView);
		renderer.requestCapture();
	}

	@Override
	protected void onPremiumChanged(boolean isPremium) {
		if (adView != null) {
			adView.setVisibility(isPremium ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onRegularSelected(String filePath) {
		// Moves the saved file instead of writing the bitmap again, then takes the same MediaStore
		// and share steps as onImageConfirmed.
		String photoPath = MediaUtils.moveToPictures(filePath);
		MediaUtils.insertImageIntoMediaStore(this, photoPath);
		Intent shareIntent = new Intent(this, ShareActivity.class);
		shareIntent.putExtra("file_path", photoPath);
		startActivity(shareIntent);	}

	@Override
	public void onStyleSelected(String styleFilePath) {
		if (!isPremium) 
			showUpgradeDialog();
		else {
			// The capture is requested before the style dialog is shown.
			dialogOpen = true;
			dialog3D = StyleDialog.newInstance(styleFilePath);
			dialog3D.setListener(this);
			renderer.requestCapture();
			dialog3D.show(getSupportFragmentManager(), "select_dialog_3d");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The three ifs are separate, not else-if; each checks its own request code, and every
		// branch reads data, so it only runs on RESULT_OK.
		if (requestCode == 121 && resultCode == RESULT_OK) {
			coverMagazineId = data.getIntExtra("magazine_id", -1);
			// -1 means no magazine was chosen; any other id indexes MediaUtils.magazineImages.
			if (coverMagazineId != -1) {
				ImageView magazineImg = (ImageView) findViewById(R.id.img_magazine);
				magazineImg.setImageResource(MediaUtils.magazineImages[coverMagazineId]);
			}
		}
		if (requestCode == 1022 && resultCode == RESULT_OK) {
			Bundle extra = data.getExtras();
			filePath = extra.getString("file_path");
			photoFile = new File(filePath);
			if (photoFile.exists()) {
				// The old photo is recycled before the new one is decoded. The new bitmap then
				// goes to both the edit view and gpuImage, so later filters apply to it.
				if (sourceBitmap != null) {
					if (!sourceBitmap.isRecycled()) {
						sourceBitmap.recycle();
						System.gc();
					}
				}
				sourceBitmap = MediaUtils.decodeSampledBitmap(
						photoFile.getAbsolutePath(), screenWidth, screenHeight);
				editView.setSourceBitmap(sourceBitmap, screenWidth);
				gpuImage.setImage(sourceBitmap);
			}

		} if (resultCode == RESULT_OK
				&& requestCode == 123) {
			CoverInfo coverInfo = (CoverInfo) data
					.getSerializableExtra(CoverInfo.class.getName());
			TextView textLayout = new TextView(this);
			// The id is taken before the add, so it equals the new item's list index: with two
			// texts, the view gets id 2 and its CoverInfo lands at index 2.
			textLayout.setId(textItems.size());
			textLayout.setOnTouchListener(touchListener);
			MediaUtils.applyCoverInfo(coverInfo, textLayout, this);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			textLayout.setLayoutParams(layoutParams);
			imageLayout.addView(textLayout, layoutParams);
			// The listener runs once the view has been measured, so its real size is known when
			// centering.
			textLayout.getViewTreeObserver().addOnGlobalLayoutListener(
					new CenterLayoutListener(this, textLayout));

			textItems.add(coverInfo);
			Toast.makeText(this, R.string.double_tap_edit_text,
					Toast.LENGTH_SHORT).show();
		} if (resultCode == RESULT_OK
				&& requestCode == 124) {
			int deleteId = data.getIntExtra("key_text_id",
					-1);

			// -1 means the text was edited: the view is restyled and its list entry replaced in
			// place.
			if (deleteId == -1) {
				CoverInfo coverInfo = (CoverInfo) data
						.getSerializableExtra(CoverInfo.class.getName());
				TextView textLayout = (TextView) imageLayout
						.findViewById(selectedTextIndex);
				MediaUtils.applyCoverInfo(coverInfo, textLayout, this);
				textItems.remove(selectedTextIndex);
				textItems.add(selectedTextIndex, coverInfo);
			} else {
				imageLayout.removeView(imageLayout
						.findViewById(selectedTextIndex));
				// Shift the ids of the following text views so they keep matching their list index.
				for (int i = selectedTextIndex + 1; i < textItems.size(); i++) {
					// Ids shift in ascending order, so each target id is already free. Deleting
					// index 1 of four texts makes views 2 and 3 into 1 and 2, matching the list
					// after removal.
					imageLayout.findViewById(i).setId(i - 1);
				}
				textItems.remove(selectedTextIndex);
			}
		}
	}

	public void onAddTextClicked(View view) {
		if (!isPremium)
			showUpgradeDialog();
		else {
			Intent textIntent = new Intent(this, TextActivity.class);
			// The new text comes back with request code 123.
			startActivityForResult(textIntent, 123);
		}
	}

	public void onBackClicked(View vi) {
		this.onBackPressed();
	}

	@Override
	public void onBackPressed() {

		// Back always asks for confirmation first; the same listener handles both buttons.
		ExitDialogListener dialogClickListener = new ExitDialogListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.editor_back_alert)
				.setTitle(R.string.app_name)
				.setPositiveButton(R.string.ok, dialogClickListener)
				.setNegativeButton(R.string.cancel_uppercase, dialogClickListener)
				.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);
		
		container = (FrameLayout) findViewById(R.id.container);

		gestureDetector = new GestureDetector(this, this);

		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		// The ad always loads and is only hidden for premium users; onPremiumChanged updates this
		// later.
		adView.loadAd(adRequest);
		if (isPremium) {
			adView.setVisibility(View.GONE);
		}

		isEditor = true;

		// Get control layout.
		controlLayout = (RelativeLayout) findViewById(R.id.layout_control);

		imageLayout = (RelativeLayout) findViewById(R.id.image_layout);

		instructionLayout = (RelativeLayout) findViewById(R.id.layout_instruction);
		instructionImage = (ImageView) findViewById(R.id.img_instruction);

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		/**
		 * Read the photo path and the magazine id passed by the calling
		 * activity, or kept in the saved state after recreation.
		 */
		Bundle extras = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
		if (extras != null) {
			filePath = extras.getString("file_path");
			coverMagazineId = extras.getInt("magazine_id", -1);		
		}

		photoFile = filePath == null ? null : new File(filePath);
		// The edit view is built, and the magazine overlay shown, only when the photo file exists.
		// The view is inserted at index 0 so the overlay and texts draw above it.
		if (photoFile != null && photoFile.exists()) {
			sourceBitmap = MediaUtils.decodeSampledBitmap(
					photoFile.getAbsolutePath(), screenWidth, screenHeight);
			editView = new ImageEditView(this, sourceBitmap, screenWidth);
			RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			editView.setLayoutParams(editParams);
	        imageLayout.addView(editView, 0);
			if (coverMagazineId != -1) {
				ImageView magazineImg = (ImageView) findViewById(R.id.img_magazine);
				magazineImg.setImageResource(MediaUtils.magazineImages[coverMagazineId]);
			}
		}
		// The GL surface is created here but not put in the container; the save, color and
		// background actions add it.
		renderer = new CoverRenderer(this,
				new EditorBitmapListener(this));

		glSurfaceView = new GLSurfaceView(this);

		glSurfaceView.setRenderer(renderer);

		gpuImage = new GPUImage(this);
		gpuImage.setImage(sourceBitmap);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("file_path", filePath);
		outState.putInt("magazine_id", coverMagazineId);
	}

	@Override
	protected void onDestroy() {
		// Destroy the AdView.
		if (adView != null) {
			adView.destroy();
		}
		if (sourceBitmap != null) {
			if (!sourceBitmap.isRecycled()) {
				sourceBitmap.recycle();
				// The source bitmap is recycled before super.onDestroy; nulling it stops a second
				// recycle.
				sourceBitmap = null;
				System.gc();
			}
		}

		super.onDestroy();
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		Intent textIntent = new Intent(this, TextActivity.class);
		// selectedTextIndex must be a valid index into textItems here. The edit comes back with
		// request code 124.
		textIntent.putExtra(CoverInfo.class.getName(),
				textItems.get(selectedTextIndex));
		startActivityForResult(textIntent, 124);
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onFilterClicked(View vi) {
		if (!isPremium)
			showUpgradeDialog();
		else {
			FilterPicker.show(this, new FilterResultListener(this));
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void onLayoutInstructionClicked(View view) {
		instructionLayout.setVisibility(View.GONE);
	}

	public void onLoadMagazinesClicked(View vi) {
		// quick_select and the current id are passed so the picker opens on the current magazine;
		// the choice returns through request code 121.
		final int MAGAZINE_REQUEST = 121;
		final Intent magazinePickerIntent = new Intent(this,
				MagazinesActivity.class);
		magazinePickerIntent.putExtra("quick_select", true);
		magazinePickerIntent.putExtra("magazine_id", coverMagazineId);
		startActivityForResult(magazinePickerIntent, MAGAZINE_REQUEST);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	public void onMaximizeClicked(View view) {
		controlLayout.setVisibility(View.VISIBLE);
	}

	public void onMinimizeClicked(View view) {
		controlLayout.setVisibility(View.GONE);
	}

	/**
	 * Called when the activity is paused.
	 */
	@Override
	public void onPause() {
		// Release the renderer surface.
		glSurfaceView.onPause();
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	public void onResizeClicked(View vi) {
		// Mode 1 is paired with the zoom instruction image, mode 2 in onRotateClicked with the
		// rotate image. Tapping the instruction layer hides it again.
		editView.setMode(1);
		instructionImage.setImageResource(R.drawable.zoom);
		instructionLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Called when the activity is resumed.
	 */
	@Override
	public void onResume() {
		super.onResume();

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
		// Makes the GL container a square capped at 1024: a 1080-wide screen gives 1024x1024, a
		// 720-wide one 720x720.
		layoutParams.height = Math.min(1024, screenWidth);
		layoutParams.width =  Math.min(1024, screenWidth);
		container.setLayoutParams(layoutParams);
		// Pairs with glSurfaceView.onPause in onPause.
		glSurfaceView.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	public void onRotateClicked(View v) {
		editView.setMode(2);
		instructionImage.setImageResource(R.drawable.rotate);
		instructionLayout.setVisibility(View.VISIBLE);
	}

	public void onSaveClicked(View view) {
		dialogOpen = false;
		// The drawing cache captures everything in imageLayout: photo, magazine overlay and texts.
		imageLayout.setDrawingCacheEnabled(true);
		Bitmap originalBitmap = imageLayout.getDrawingCache();
		// The capture is scaled to a fixed 640x960 whatever the screen size, with filtering off.
		Bitmap bitmap = Bitmap.createScaledBitmap(originalBitmap, 640, 960, false);
		String photoPath = MediaUtils.saveBitmap(
				"Cover_Me_App", 
				"IMG_" + System.currentTimeMillis() + ".jpg"
				, bitmap);
		saveDialog = RegularImageDialog.newInstance(photoPath, null);
		saveDialog.setListener(this);
		saveDialog.show(getSupportFragmentManager(), "select_dialog");
		// The scaled cover becomes the renderer's background together with the bg_1 resource.
		// Re-attaching the surface and requesting a capture then renders it.
		renderer.setBackground(bitmap);
		renderer.setBackgroundResource(R.drawable.bg_1);
		container.removeView(glSurfaceView);
		container.addView(glSurfaceView);
		renderer.requestCapture();

		savedBitmap = bitmap;
		originalBitmap.recycle();
		System.gc();
		// The cache is turned off again once the copy has been made and the original recycled.
		imageLayout.setDrawingCacheEnabled(false);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
