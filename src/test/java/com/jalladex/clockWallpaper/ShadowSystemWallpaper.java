/*
 * Replaces WallpaperManager's system calls with a static bitmap: setBitmap stores it and
 * getDrawable wraps it, so the engine's "default" background shows whatever the test last set.
 */
package com.jalladex.clockWallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for the system's wallpaper service: WallpaperManager keeps the wallpaper that the
 * host sets with setBitmap() and hands it back from getDrawable(). (Robolectric's own shadow of
 * WallpaperManager needs classes that SDK 35 lacks.)
 */
@Implements(WallpaperManager.class)
public class ShadowSystemWallpaper {
	/**
	 * Static, so a bitmap set through any manager instance is seen through every other one.
	 */
	private static Bitmap wallpaper;

	@Implementation
	protected void setBitmap(Bitmap bitmap) {
		wallpaper = bitmap;
	}

	@Implementation
	protected Drawable getDrawable() {
		// Null until a bitmap is set; each call wraps the same bitmap in a new BitmapDrawable.
		return wallpaper == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
	}
}
