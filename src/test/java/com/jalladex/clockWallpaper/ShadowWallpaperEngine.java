/*
 * Replaces the engine's preview query with one static flag that tests set before creating an
 * engine.
 */
package com.jalladex.clockWallpaper;

import android.service.wallpaper.WallpaperService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for the system's wallpaper connection: attach() never runs under Robolectric, so
 * isPreview() answers from here what the system would say.
 */
@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {
	/**
	 * Volatile, so a value set by the test thread is seen by whichever thread calls isPreview;
	 * tests set it back to false afterward.
	 */
	public static volatile boolean preview;

	@Implementation
	protected boolean isPreview() {
		return preview;
	}
}
