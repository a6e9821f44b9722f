/*
 * Keeps the scene settings in volatile fields that UI-thread setters write and the GL thread reads
 * on every frame. A change to either picture only raises texturesChanged, and the next onDrawFrame
 * scales the bitmaps into 512-square textures on the GL thread. Each frame clears to the clear
 * colour and draws the background flat across the screen when a resource is set. It then draws the
 * cover under a frustum, pushed back and turned about the vertical axis. onSurfaceCreated must run
 * before any frame, since it makes the two texture names and forces the first upload. A capture is
 * read at the end of a frame and posted to the listener on the main looper.
 */
package com.tornedor.coverme.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the saved cover as a magazine turned in perspective, over a background picture or a plain
 * colour, with OpenGL ES 1. A requested capture reads the next frame into a Bitmap and hands it to
 * the listener on the UI thread.
 */
public class CoverRenderer implements GLSurfaceView.Renderer {

	public interface CaptureListener {
		void onCapture(Bitmap bitmap);
	}

	// OpenGL ES 1 wants textures with power-of-two sides.
	private static final int TEXTURE_SIZE = 512;
	/**
	 * Full-screen quad in normalised device coordinates, ordered bottom-left, bottom-right,
	 * top-left, top-right for a triangle strip; drawn under identity matrices, it covers the
	 * viewport exactly.
	 */
	private static final FloatBuffer SCREEN = buffer(new float[] {-1, -1, 1, -1, -1, 1, 1, 1});
	/**
	 * A quad 2 wide and 3 tall, a 2:3 page, in the same strip order; the frustum and translation
	 * in onDrawFrame place it.
	 */
	private static final FloatBuffer COVER = buffer(new float[] {-1, -1.5f, 1, -1.5f, -1, 1.5f, 1, 1.5f});
	/**
	 * Pairs with both quads vertex by vertex; t is 1 at the bottom and 0 at the top because the
	 * uploaded bitmap's first row is the picture's top.
	 */
	private static final FloatBuffer TEXTURE = buffer(new float[] {0, 1, 1, 1, 0, 0, 1, 0});

	private final Context context;
	private final CaptureListener listener;
	/**
	 * Captures are read on the GL thread, so this handler moves the listener call onto the main
	 * looper.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	// The background's texture, then the cover's.
	private final int[] textures = new int[2];
	/**
	 * Volatile because the setters run on the UI thread while onDrawFrame reads these on the GL
	 * thread.
	 */
	private volatile Bitmap cover;
	private volatile int backgroundResource = 0;
	private volatile int clearColor = Color.BLACK;
	private volatile boolean texturesChanged = false;
	private volatile boolean captureRequested = false;
	/**
	 * Written by onSurfaceChanged; used for the frustum's aspect ratio and the size of the
	 * read-back.
	 */
	private int width, height;

	public CoverRenderer(Context context, CaptureListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * GL needs vertex arrays that are direct and in native byte order, at 4 bytes per float; the
	 * position is reset to 0 so GL reads from the first value.
	 */
	private static FloatBuffer buffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	/** The cover to show. */
	public void setBackground(Bitmap bitmap) {
		cover = bitmap;
		// The upload waits for the next frame, on the GL thread where the context is current.
		texturesChanged = true;
	}

	/** The picture behind the cover; 0 for none, which shows the clear colour. */
	public void setBackgroundResource(int resId) {
		backgroundResource = resId;
		texturesChanged = true;
	}

	public void setClearColor(int colorResId) {
		// Resolved here to an int colour that onDrawFrame reads on every frame, so no texture
		// upload is needed.
		clearColor = context.getResources().getColor(colorResId);
	}

	public void requestCapture() {
		// Served at the end of the next frame drawn, after both quads are in the framebuffer.
		captureRequested = true;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// A new surface means a new context, so both names are made again and both pictures are
		// uploaded again.
		gl.glGenTextures(2, textures, 0);
		texturesChanged = true;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
		gl.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (texturesChanged) {
			// Cleared before the upload, so a setter called during the upload raises it again for
			// the next frame.
			texturesChanged = false;
			upload(gl, textures[0], backgroundResource == 0 ? null
					: BitmapFactory.decodeResource(context.getResources(), backgroundResource));
			upload(gl, textures[1], cover);
		}
		// Channel ints from 0 to 255 are scaled to 0..1, and alpha is forced to 1.
		gl.glClearColor(Color.red(clearColor) / 255f, Color.green(clearColor) / 255f, Color.blue(clearColor) / 255f, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, TEXTURE);
		// Both matrices are reset on every frame, because the frustum, translation and turn below
		// multiply onto whatever is current.
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		if (backgroundResource != 0) {
			draw(gl, textures[0], SCREEN);
		}
		if (cover != null) {
			// For a 1080x1920 surface the ratio is 0.5625, so the frustum spans -0.5625..0.5625
			// across and -1..1 up, which keeps the page's proportions.
			float ratio = width / (float) height;
			gl.glMatrixMode(GL10.GL_PROJECTION);
			// Near plane 3, far plane 10; at z = -5.5 the view is 2 × 5.5 / 3 ≈ 3.67 high, so the
			// page's height of 3 fits.
			gl.glFrustumf(-ratio, ratio, -1, 1, 3, 10);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glTranslatef(0, 0, -5.5f);
			// A 30-degree turn about the y axis brings one side edge nearer than the other, which
			// gives the perspective.
			gl.glRotatef(-30, 0, 1, 0);
			draw(gl, textures[1], COVER);
		}
		if (captureRequested) {
			// Cleared first, so a request that arrives during the read waits for the next frame.
			captureRequested = false;
			capture(gl);
		}
	}

	/**
	 * Stretches the bitmap, whatever its aspect, onto the 512 square with filtering, and the
	 * texture coordinates spread it back over the quad; a null bitmap leaves the texture as it
	 * was.
	 */
	private void upload(GL10 gl, int texture, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		Bitmap square = Bitmap.createBitmap(TEXTURE_SIZE, TEXTURE_SIZE, Bitmap.Config.ARGB_8888);
		new Canvas(square).drawBitmap(bitmap, null, new Rect(0, 0, TEXTURE_SIZE, TEXTURE_SIZE), new Paint(Paint.FILTER_BITMAP_FLAG));
		// 4 bytes for each pixel, passed straight to GL as GL_RGBA unsigned bytes.
		ByteBuffer pixels = ByteBuffer.allocateDirect(TEXTURE_SIZE * TEXTURE_SIZE * 4);
		square.copyPixelsToBuffer(pixels);
		pixels.position(0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, TEXTURE_SIZE, TEXTURE_SIZE, 0,
				GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
		square.recycle();
	}

	private void draw(GL10 gl, int texture, FloatBuffer vertices) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	private void capture(GL10 gl) {
		// 4 bytes for each pixel of the viewport; for example, a 64x64 surface needs 16384 bytes.
		ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
		gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
		Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		frame.copyPixelsFromBuffer(pixels);
		// GL's rows run from the bottom up.
		Matrix flip = new Matrix();
		flip.preScale(1, -1);
		final Bitmap bitmap = Bitmap.createBitmap(frame, 0, 0, width, height, flip, false);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onCapture(bitmap);
			}
		});
	}
}
