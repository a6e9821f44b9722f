package com.tornedor.coverme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.tornedor.coverme.adapters.MagazinePagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Clicks buy and confirms; ok() also waits for the store's answers.
	 */
	private static void buyUpgrade(Home home) throws InterruptedException {
		home.findViewById(R.id.btn_buy).performClick();
		Screens.ok();
	}

	@Test
	public void unpaidUserWhoConfirmsTheUpgradeStaysUnpaid() throws Exception {
		Screens.registerStore();
		Home home = Screens.start(Home.class, null);
		buyUpgrade(home);
		assertFalse(home.isPremium);
		assertEquals(View.VISIBLE, home.buyButton.getVisibility());
	}

	@Test
	public void ownedUpgradeHidesTheBuyButton() throws Exception {
		Screens.registerStore().own(BillingBaseActivity.SKU_PREMIUM);
		Home home = Screens.start(Home.class, null);
		assertTrue(home.isPremium);
		assertEquals(View.GONE, home.buyButton.getVisibility());
	}

	@Test
	public void unreachableStoreLeavesTheUserUnpaid() throws Exception {
		// No store is registered here, so the billing binding finds no service.
		Home home = Screens.start(Home.class, null);
		buyUpgrade(home);
		assertFalse(home.isPremium);
		assertEquals(View.VISIBLE, home.buyButton.getVisibility());
	}

	@Test
	public void logoGoesAfterItsFade() throws Exception {
		Home home = Screens.start(Home.class, null);
		// At 2.5 s the logo still shows; at 4.2 s it is gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(View.VISIBLE, home.logoLayout.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
		assertEquals(View.GONE, home.logoLayout.getVisibility());
	}

	@Test
	public void missingFacebookAppIsSaid() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Home home = Screens.start(Home.class, null);
		home.onFacebookClicked(null);
		assertEquals(home.getString(R.string.share_not_install_facebook),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void photoOfTheChosenMagazineGoesToTheCrop() throws Exception {
		// The camera output needs the mounted storage that device() sets up.
		Screens.device();
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup().visible();
		Home home = controller.get();
		Screens.settle();
		home.onMagazinesClicked(null);
		Intent pick = shadowOf(home).getNextStartedActivity();
		MagazinesActivity picker = Screens.start(MagazinesActivity.class, pick);
		// Page 1 is the magazine chosen, and it reaches the crop as magazine_id 1.
		picker.viewPager.setCurrentItem(1);
		Screens.settle();
		page(picker, 1).performClick();
		assertTrue(picker.isFinishing());
		shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		home.onTakePhotoClicked(null);
		Intent camera = shadowOf(home).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Cover Me"),
				photo.getParentFile());
		// Home may be recreated while the camera is in front.
		home = controller.recreate().get();
		// The recreated Home must still know the photo's path and the magazine, because the crop
		// intent below checks both.
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(home).getNextStartedActivity();
		assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(photo.getAbsolutePath(), crop.getStringExtra("file_path"));
		assertEquals(1, crop.getIntExtra("magazine_id", -1));
		// The default of true makes this prove the flag is present and false, so the crop knows it
		// was started from Home.
		assertFalse(crop.getBooleanExtra("is_editor", true));
	}

	/**
	 * A FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so a page's
	 * fragment is found by that tag.
	 */
	private static View page(MagazinesActivity picker, int position) {
		return picker.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.myviewpager + ":" + position).getView().findViewById(R.id.root);
	}

	@Test
	public void scrollingFadesAndShiftsTheSidePages() throws Exception {
		MagazinesActivity picker = Screens.start(MagazinesActivity.class, null);
		// An offset of 0.5 is halfway from page 0 to page 1; the expected numbers are what the
		// adapter gives the centre and right pages at that point.
		picker.adapter.onPageScrolled(0, 0.5f, 0);
		View center = page(picker, 0);
		View right = page(picker, 1);
		assertEquals(0.875f, center.getAlpha(), 0.001f);
		assertEquals(0.95f, center.getScaleX(), 0.001f);
		assertEquals(15f, center.getTranslationX(), 0.001f);
		assertEquals(0.425f, right.getAlpha(), 0.001f);
		assertEquals(0.85f, right.getScaleY(), 0.001f);
		assertEquals(-45f, right.getTranslationX(), 0.001f);
		// Page 2 isn't part of the scroll, so it keeps the side value.
		assertEquals(MagazinePagerAdapter.getSideScale(), page(picker, 2).getAlpha(), 0.001f);
	}
}
