/*
 * Brings the wallpaper up the way the system would and records what it draws. start() sets a solid
 * system wallpaper and a fresh display, then runs the engine through create, surface created,
 * surface changed and shown, in that order. nextFrame() polls the post counter that
 * ShadowSurfaceHolder keeps, and write() saves a bitmap as a PNG for a look by eye.
 */
package com.jalladex.clockWallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Plays the Android system for the wallpaper: binds MainService, asks it for its engine, hands the
 * engine a surface and shows it (mvn test -Dtest=WallpaperHost#wallpaper); and opens the settings
 * screen (mvn test -Dtest=WallpaperHost#settings).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSurfaceHolder.class, ShadowWallpaperEngine.class, ShadowSystemWallpaper.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperHost {
	// Size of both the display bitmap and the system wallpaper, so the "default" background fills
	// the screen exactly.
	public static final int WIDTH = 720, HEIGHT = 1280;
	/** The colour of the system wallpaper that the host holds. */
	public static final int WALLPAPER = 0xff808000;

	/** Starts the wallpaper on a WIDTH x HEIGHT display, as the system does. */
	public static ClockEngine start() throws IOException {
		Bitmap wallpaper = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		wallpaper.eraseColor(WALLPAPER);
		// A solid colour lets tests tell the system wallpaper apart from the scene's own
		// backgrounds.
		WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(wallpaper);
		// A fresh display also resets the posted count to zero.
		ShadowSurfaceHolder.setDisplay(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888));
		MainService service = Robolectric.setupService(MainService.class);
		ClockEngine engine = (ClockEngine) service.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		// Same order as the system lifecycle; onSurfaceChanged gives the size, and visibility true
		// lets the loop post frames.
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, WIDTH, HEIGHT);
		engine.onVisibilityChanged(true);
		return engine;
	}

	/** Waits for the next frames to be posted and returns the last one. */
	public static Bitmap nextFrame() throws InterruptedException {
		// Baseline count; waiting for three further posts means the frame returned was drawn after
		// any change made before the call, even if one frame was already in progress.
		int posted = ShadowSurfaceHolder.posted();
		// A ten second limit, so a stalled loop fails the test rather than hanging it.
		long deadline = System.currentTimeMillis() + 10000;
		while (ShadowSurfaceHolder.posted() < posted + 3) {
			if (System.currentTimeMillis() > deadline)
				throw new AssertionError("no frames posted");
			Thread.sleep(20);
		}
		return ShadowSurfaceHolder.lastFrame();
	}

	static void write(Bitmap bitmap, String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void wallpaper() throws Exception {
		ClockEngine engine = start();
		// Lets the loop run for two seconds, so the printed count shows roughly how often it
		// posts.
		Thread.sleep(2000);
		write(ShadowSurfaceHolder.lastFrame(), "target/wallpaper.png");
		System.out.println("Wallpaper: " + ShadowSurfaceHolder.posted()
			+ " frames posted in 2 s; the last one is target/wallpaper.png");
		// Ends the loop thread so it does not outlive the test.
		engine.onDestroy();
	}

	@Test
	public void settings() throws Exception {
		View screen = Robolectric.setupActivity(SettingsActivity.class).getWindow().getDecorView();
		// A view must be measured and laid out before draw paints anything; EXACTLY forces the
		// display size.
		screen.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, WIDTH, HEIGHT);
		Bitmap picture = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		write(picture, "target/settings.png");
		System.out.println("Settings screen: target/settings.png");
	}
}
