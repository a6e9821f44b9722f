/*
 * Waits past the logo, draws the whole window into a bitmap for the screenshot, then collects the
 * visible texts to check that taking a photo is offered and the upgrade button shows.
 */
package com.tornedor.coverme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a new, unpaid user: Home, the launcher, with the stand-in store. Writes a
 * screenshot to target/home.png and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeStartTest {

	@Test
	public void startsHome() throws Exception {
		Screens.registerStore();
		Home home = Screens.start(Home.class, null);
		// Under Robolectric this moves the clock 4.1 s on without real waiting, which is past the
		// point where HomeTest sees the logo gone.
		SystemClock.sleep(4100);
		Screens.settle();
		View decor = home.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing the decor view puts everything in the window into the picture.
		decor.draw(new Canvas(screen));
		FileOutputStream out = new FileOutputStream("target/home.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		List<String> texts = Screens.texts(decor, new ArrayList<String>());
		// Collects texts only from visible views and their visible parents.
		System.out.println("Home shows: " + texts + (home.buyButton.isShown() ? " and the Upgrade button" : ""));
		assertTrue(texts.contains("Take photo"));
		assertEquals(View.VISIBLE, home.buyButton.getVisibility());
	}
}
