/*
 * Replaces the wallpaper engine's surface holder so frames land in a bitmap the tests control.
 * setDisplay() supplies the target and clears the record; each lockCanvas() draws into that
 * bitmap, and each unlockCanvasAndPost() snapshots it and bumps a counter. Every field is static
 * and guarded by the class lock, so all holders share one display, and the test thread can read
 * frames and counts while the engine's thread posts.
 */
package com.jalladex.clockWallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for the display: a shadow of the wallpaper engine's surface holder. lockCanvas()
 * gives a Canvas over a bitmap that the host owns, and unlockCanvasAndPost() keeps a copy of each
 * posted frame.
 */
@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
public class ShadowSurfaceHolder {
	private static Bitmap display;
	private static Bitmap lastFrame;
	private static int posted;

	/** Hands the host's display to the surface and forgets earlier frames. */
	public static synchronized void setDisplay(Bitmap bitmap) {
		// Resetting the copy and the count lets each start begin from zero posted frames.
		display = bitmap;
		lastFrame = null;
		posted = 0;
	}

	public static synchronized Bitmap lastFrame() {
		return lastFrame;
	}

	public static synchronized int posted() {
		return posted;
	}

	@Implementation
	protected Canvas lockCanvas() {
		synchronized (ShadowSurfaceHolder.class) {
			// With no display set, lockCanvas returns null.
			return display == null ? null : new Canvas(display);
		}
	}

	@Implementation
	protected void unlockCanvasAndPost(Canvas canvas) {
		synchronized (ShadowSurfaceHolder.class) {
			// A copy, so later drawing into the display cannot change the frame a test is
			// inspecting.
			lastFrame = display.copy(Bitmap.Config.ARGB_8888, false);
			posted++;
		}
	}
}
