package com.tornedor.coverme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.StandInStore;
import com.tornedor.coverme.render.CoverRenderer;
import com.tornedor.coverme.text.CoverInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/**
 * Native graphics mode makes bitmaps, canvas drawing and JPEG coding real, so pixel colours and
 * decoded sizes can be asserted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

	@Before
	public void setUp() {
		// Runs before each test, so every activity sees mounted storage, GLES 2 and the media scan
		// provider.
		Screens.device();
	}

	/**
	 * Writes a 300x450 picture of one colour, which is 2:3 like a cover, as JPEG at quality 95;
	 * JPEG shifts colours a little, so callers compare channels against thresholds rather than
	 * exact values.
	 */
	private static File photo(File file, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(300, 450, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return file;
	}

	private static CropActivity crop(Intent intent) {
		CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().visible().get();
		// Lets work posted during setup finish before the save; in these tests the save either
		// starts the editor or sets a result for it.
		shadowOf(Looper.getMainLooper()).idle();
		crop.onSaveClicked(null);
		return crop;
	}

	/** A red photo of magazine 1 through the crop into the editor. */
	private static EditorActivity editor(boolean premium) throws Exception {
		// The store is bound before the crop and the editor start, so their purchase checks find
		// it.
		StandInStore store = Screens.registerStore();
		if (premium) {
			store.own(BillingBaseActivity.SKU_PREMIUM);
		}
		File file = photo(File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir()), Color.RED);
		CropActivity crop = crop(new Intent().putExtra("file_path", file.getPath()).putExtra("magazine_id", 1));
		// The editor is built from the intent that the crop started, so it takes the same path as
		// in the app.
		return Screens.start(EditorActivity.class, shadowOf(crop).getNextStartedActivity());
	}

	private static int photoColor(EditorActivity editor) {
		Bitmap shown = ((BitmapDrawable) editor.editView.getDrawable()).getBitmap();
		// Samples the centre of the shown bitmap, which for a solid photo is the photo's colour.
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
	}

	/**
	 * Builds one event with a pointer for each x,y pair, with ids 0, 1, … in pair order; for
	 * example, (100,100,200,100) gives two pointers 100 apart. After the dispatch the looper runs
	 * 60 ms on, so that handlers posted with short delays run before the next step.
	 */
	private static void touch(View view, int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; the rest give no meta state, no buttons,
		// precision 1, device 0 and no edge flags, source or flags.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
	}

	@Test
	public void cropOpensTheEditorWithThePhotoUnderTheMagazine() throws Exception {
		EditorActivity editor = editor(false);
		assertTrue(Color.red(photoColor(editor)) > 200 && Color.blue(photoColor(editor)) < 50);
		ImageView overlay = (ImageView) editor.findViewById(R.id.img_magazine);
		// The overlay for magazine 1 has this opaque colour at (10,5), which shows that the right
		// overlay was loaded.
		assertEquals(0xff1976d2, ((BitmapDrawable) overlay.getDrawable()).getBitmap().getPixel(10, 5));
	}

	@Test
	public void cropAndEditorKeepThePhotoWhenRecreatedAndOpenWithoutOne() throws Exception {
		File file = photo(File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir()), Color.RED);
		Intent intent = new Intent().putExtra("file_path", file.getPath()).putExtra("magazine_id", 1);
		// recreate() goes through saving and restoring the state, so the path must survive it.
		assertEquals(file.getPath(), Robolectric.buildActivity(CropActivity.class, intent).setup().recreate().get().filePath);
		EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().recreate().get();
		assertTrue(Color.red(photoColor(editor)) > 200 && Color.blue(photoColor(editor)) < 50);

		// Without extras neither screen has a photo: the crop has no bitmap and the editor no edit
		// view.
		assertNull(Robolectric.buildActivity(CropActivity.class).setup().get().bitmap);
		assertNull(Robolectric.buildActivity(EditorActivity.class).setup().get().editView);
	}

	@Test
	public void touchZoomsInMode1AndTurnsInMode2() throws Exception {
		EditorActivity editor = editor(false);
		View view = editor.editView;
		float[] start = new float[9];
		editor.editView.getImageMatrix().getValues(start);
		// Mode 1: two fingers 100 apart spread to 200 apart, so the horizontal scale must double.
		editor.onResizeClicked(null);
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		// The second finger goes down; the action carries pointer index 1 shifted into the
		// pointer-index bits.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
		touch(view, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
		touch(view, MotionEvent.ACTION_UP, 50, 100);
		float[] zoomed = new float[9];
		editor.editView.getImageMatrix().getValues(zoomed);
		assertEquals(2 * start[Matrix.MSCALE_X], zoomed[Matrix.MSCALE_X], 0.001f);

		// Mode 2: a drag about the view's centre from (cx+100, cy) to (cx, cy+100) sweeps 90
		// degrees, and atan2(skewY, scaleX) of the image matrix recovers that angle.
		editor.onRotateClicked(null);
		float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
		touch(view, MotionEvent.ACTION_DOWN, cx + 100, cy);
		touch(view, MotionEvent.ACTION_MOVE, cx, cy + 100);
		float[] turned = new float[9];
		editor.editView.getImageMatrix().getValues(turned);
		assertEquals(90, Math.toDegrees(Math.atan2(turned[Matrix.MSKEW_Y], turned[Matrix.MSCALE_X])), 0.01);
	}

	@Test
	public void backAsksAndOkLeaves() throws Exception {
		EditorActivity editor = editor(false);
		// The first back press only asks; the activity finishes after OK.
		editor.onBackPressed();
		assertFalse(editor.isFinishing());
		Screens.ok();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void unpaidUserIsAskedToUpgradeForTexts() throws Exception {
		EditorActivity editor = editor(false);
		editor.onAddTextClicked(null);
		assertNull(shadowOf(editor).getNextStartedActivity());
		assertEquals(editor.getString(R.string.upgrade_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void photoTakenInTheEditorReplacesTheShownOne() throws Exception {
		EditorActivity editor = editor(false);
		// The camera intent names its output file, and the test writes a blue photo there in the
		// camera's place.
		editor.onTakePhotoClicked(null);
		Intent camera = shadowOf(editor).getNextStartedActivity();
		photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);
		shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult cropRequest = shadowOf(editor).getNextStartedActivityForResult();
		// The editor asks the crop for a result with code 1022, and the crop's result is passed
		// back by hand.
		assertEquals(1022, cropRequest.requestCode);
		CropActivity crop = crop(cropRequest.intent);
		shadowOf(editor).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		assertTrue(Color.blue(photoColor(editor)) > 200 && Color.red(photoColor(editor)) < 50);
	}

	/** The TextActivity that the editor has just asked for. */
	private static TextActivity open(EditorActivity editor) {
		// Takes the latest request made for a result, so each call uses up one request.
		Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(TextActivity.class, request).setup().get();
	}

	/** Hands the TextActivity's answer back to the editor. */
	private static void answer(EditorActivity editor, TextActivity text) {
		shadowOf(editor).receiveResult(text.getIntent(), shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
		// Idles so that the editor's handling of the answer, including laying out new text views,
		// is done before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Types the words, presses Done and hands whatever the text screen answered back to the
	 * editor.
	 */
	private static TextActivity text(EditorActivity editor, String words) {
		TextActivity text = open(editor);
		text.editText.setText(words);
		text.onDoneClicked(null);
		answer(editor, text);
		return text;
	}

	/**
	 * Two down/up pairs at (5,5); with 60 ms of idling after each event, the four events span
	 * about 240 ms of looper time.
	 */
	private static void doubleTap(View view) {
		for (int i = 0; i < 2; i++) {
			touch(view, MotionEvent.ACTION_DOWN, 5, 5);
			touch(view, MotionEvent.ACTION_UP, 5, 5);
		}
	}

	@Test
	public void textWithFontAndColourIsCentredOnTheCover() throws Exception {
		EditorActivity editor = editor(true);
		editor.onAddTextClicked(null);
		TextActivity text = open(editor);
		text.editText.setText("Summer");
		text.onFontClicked(null);
		// Picks item 1 of the font list; the font name in the result shows what it mapped to.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		text.onColorSelected(Color.YELLOW);
		text.onDoneClicked(null);
		answer(editor, text);

		// Texts get ids from 0 in the order they were added, so the first one is found by id 0.
		TextView shown = (TextView) editor.findViewById(0);
		assertEquals("Summer", shown.getText().toString());
		assertEquals(Color.YELLOW, shown.getCurrentTextColor());
		assertEquals("DejaVuSansMono", ((CoverInfo) shadowOf(text).getResultIntent()
				.getSerializableExtra(CoverInfo.class.getName())).getFontName());
		View cover = (View) shown.getParent();
		// Centred means that x is half the spare width, with half a pixel allowed for rounding.
		assertEquals((cover.getWidth() - shown.getWidth()) / 2f, shown.getX(), 0.5f);
		assertEquals((cover.getHeight() - shown.getHeight()) / 2f, shown.getY(), 0.5f);
	}

	@Test
	public void emptyTextIsRefused() throws Exception {
		EditorActivity editor = editor(true);
		editor.onAddTextClicked(null);
		// An empty string keeps the text screen open, adds no view, and the dialog it shows closes
		// on OK.
		TextActivity text = text(editor, "");
		assertFalse(text.isFinishing());
		assertNull(editor.findViewById(0));
		Screens.ok();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void dragMovesAText() throws Exception {
		EditorActivity editor = editor(true);
		editor.onAddTextClicked(null);
		text(editor, "Star");
		View shown = editor.findViewById(0);
		float x = shown.getX(), y = shown.getY();
		// A drag from (5,5) to (35,45) is 30 right and 40 down, so the view moves by exactly that.
		touch(shown, MotionEvent.ACTION_DOWN, 5, 5);
		touch(shown, MotionEvent.ACTION_MOVE, 35, 45);
		assertEquals(x + 30, shown.getX(), 0.01f);
		assertEquals(y + 40, shown.getY(), 0.01f);
	}

	@Test
	public void doubleTapEditsAndDeleteKeepsIdsInStep() throws Exception {
		EditorActivity editor = editor(true);
		for (String words : new String[] {"One", "Two", "Three"}) {
			editor.onAddTextClicked(null);
			text(editor, words);
		}
		View first = editor.findViewById(0);
		doubleTap(first);
		// peek leaves the request in place for text() to take; 124 is the code for editing an
		// existing text.
		assertEquals(124, shadowOf(editor).peekNextStartedActivityForResult().requestCode);
		TextActivity edit = text(editor, "Uno");
		assertEquals("Uno", ((TextView) editor.findViewById(0)).getText().toString());
		assertEquals(View.VISIBLE, edit.findViewById(R.id.btn_delete).getVisibility());

		// first is still the view with id 0, which now reads Uno.
		doubleTap(first);
		TextActivity delete = open(editor);
		// Deleting id 0 renumbers the rest: Two becomes 0, Three becomes 1, and id 2 is left
		// unused.
		delete.onDeleteClicked(null);
		answer(editor, delete);
		assertEquals("Two", ((TextView) editor.findViewById(0)).getText().toString());
		assertEquals("Three", ((TextView) editor.findViewById(1)).getText().toString());
		assertNull(editor.findViewById(2));
	}

	@Test
	public void chosenFilterIsSetAndComputedOnceForItsType() throws Exception {
		List<Runnable> tasks = new ArrayList<Runnable>();
		// AsyncTask work is collected but not run, so the list's size counts the computations
		// started.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		EditorActivity editor = editor(true);
		editor.onFilterClicked(null);
		ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Sepia", picker.getItems()[1].toString());
		picker.clickOnItem(1);
		// gpuImage and its filter are private, so they are read by reflection.
		Object gpuImage = ReflectionHelpers.getField(editor, "gpuImage");
		assertTrue(ReflectionHelpers.getField(gpuImage, "filter") instanceof GPUImageSepiaToneFilter);
		assertEquals(1, tasks.size());
		editor.onFilterClicked(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Choosing sepia again queues no second task.
		assertEquals(1, tasks.size());
	}

	@Test
	public void savedCoverGoesToPicturesAndTheShareScreen() throws Exception {
		EditorActivity editor = editor(false);
		editor.onSaveClicked(null);
		shadowOf(Looper.getMainLooper()).idle();
		// Saved covers are files starting with IMG_ in Cover_Me_App on external storage.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Cover_Me_App").listFiles((dir, name) -> name.startsWith("IMG_"));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A decode of the bounds only reads the type and size without pixels; the save is 640x960,
		// a 2:3 cover.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(saved[0].getPath(), options);
		assertEquals("image/jpeg", options.outMimeType);
		assertEquals(640, options.outWidth);
		assertEquals(960, options.outHeight);

		// The regular style moves the file one folder below Pictures and gives that path to the
		// share screen.
		editor.saveDialog.getView().findViewById(R.id.img_regular).performClick();
		Intent share = shadowOf(editor).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		File moved = new File(share.getStringExtra("file_path"));
		assertTrue(moved.exists());
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), moved.getParentFile().getParentFile());
	}

	@Test
	public void shareSendsTheImageOrSaysTheAppIsMissing() throws Exception {
		File cover = photo(File.createTempFile("cover", ".jpg", RuntimeEnvironment.getApplication().getCacheDir()), Color.GREEN);
		ShareActivity share = Screens.start(ShareActivity.class, new Intent().putExtra("file_path", cover.getPath()));
		share.onShareClicked(null);
		// The started intent is a chooser, and the send intent is inside it as EXTRA_INTENT.
		Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(cover.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

		// With activity checks on, starting an app that isn't installed fails, which brings up the
		// missing-app message.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		share.onTwitterClicked(null);
		assertEquals(share.getString(R.string.share_not_install_twitter),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void styledCoverIsCapturedAndSavedIntoDcim() throws Exception {
		EditorActivity editor = editor(true);
		editor.onSaveClicked(null);
		shadowOf(Looper.getMainLooper()).idle();
		editor.saveDialog.getView().findViewById(R.id.img_3d_style).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(editor.dialog3D.getDialog().isShowing());

		CoverRenderer renderer = ReflectionHelpers.getField(editor, "renderer");
		// A GL10 proxy that does nothing lets a whole frame run without a GL context; glReadPixels
		// leaves the direct buffer zeroed, so the capture is a blank 64x64 bitmap.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[] {GL10.class}, (proxy, method, args) -> null);
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 64, 64);
		// The capture requested by the dialog is served in this frame, and idling delivers it to
		// the preview, whose width matches the 64-pixel surface.
		renderer.onDrawFrame(gl);
		shadowOf(Looper.getMainLooper()).idle();
		ImageView preview = (ImageView) editor.dialog3D.getView().findViewById(R.id.img_3d_style);
		assertEquals(64, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());

		// Clicking the preview saves the styled image one folder below DCIM and starts the next
		// screen with its path.
		preview.performClick();
		File styled = new File(shadowOf(editor).getNextStartedActivity().getStringExtra("file_path"));
		assertTrue(styled.exists());
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), styled.getParentFile().getParentFile());
	}
}
