/*
 * Checks the running wallpaper end to end through WallpaperHost and the shadows: what the first
 * frames show, that preference writes reach the running scene, that backgrounds follow the setting
 * and the home screen offset, and how visibility, preview, touch and destroy start or stop the
 * drawing loop. Most checks read pixels or the posted count from ShadowSurfaceHolder; waiting two
 * frames after a change lets it take effect first.
 */
package com.jalladex.clockWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.jalladex.lib.frmWork.GameLoop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSurfaceHolder.class, ShadowWallpaperEngine.class, ShadowSystemWallpaper.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
	// GREEN is the colour the clock shows when no colour has been stored; RED is used as a stored
	// colour.
	private static final int GREEN = 0xff00ff00, RED = 0xffff0000, BLACK = 0xff000000;
	private ClockEngine engine;

	// The preview flag is static, so it is cleared for later tests; destroying the engine ends its
	// loop thread.
	@After
	public void destroy() {
		ShadowWallpaperEngine.preview = false;
		if (engine != null)
			engine.onDestroy();
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("jalladexClockSetting", 0);
	}

	// Counts exact matches only; for example, a frame of 720 x 1280 pixels is copied into an array
	// of 921600 ints.
	public static int count(Bitmap frame, int color) {
		int[] pixels = new int[frame.getWidth() * frame.getHeight()];
		frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
		return (int) Arrays.stream(pixels).filter(p -> p == color).count();
	}

	/** True when the two colours differ by at most 8 in each channel (the scene draws in RGB 565). */
	private static boolean near(int expected, int actual) {
		for (int shift = 0; shift < 24; shift += 8)
			if (Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) > 8)
				return false;
		return true;
	}

	// True while any live thread has a GameLoop method anywhere on its stack.
	private static boolean loopAlive() {
		return Thread.getAllStackTraces().values().stream().anyMatch(trace -> Arrays.stream(trace)
			.anyMatch(e -> e.getClassName().equals(GameLoop.class.getName())));
	}

	@Test
	public void startedWallpaperPostsTheClockOverBlack() throws Exception {
		engine = WallpaperHost.start();
		Bitmap frame = WallpaperHost.nextFrame();
		assertEquals(WallpaperHost.WIDTH, frame.getWidth());
		// More than 1000 green pixels shows the clock text was drawn.
		assertTrue(count(frame, GREEN) > 1000);
		// Both corners stay black, the background shown before any background has been stored.
		assertEquals(BLACK, frame.getPixel(10, 10));
		assertEquals(BLACK, frame.getPixel(WallpaperHost.WIDTH - 10, WallpaperHost.HEIGHT - 10));
	}

	@Test
	public void changedSettingReachesTheRunningWallpaper() throws Exception {
		engine = WallpaperHost.start();
		assertTrue(count(WallpaperHost.nextFrame(), GREEN) > 1000);
		// Stored as the decimal string of the signed int, so RED is written as "-65536".
		prefs().edit().putString("clockwallpaper_color", Integer.toString(RED)).commit();
		// The first wait lets the new value reach the scene; only the second frame is checked.
		WallpaperHost.nextFrame();
		Bitmap frame = WallpaperHost.nextFrame();
		assertTrue(count(frame, RED) > 1000);
		assertEquals(0, count(frame, GREEN));
	}

	@Test
	public void eachBackgroundShows() throws Exception {
		engine = WallpaperHost.start();
		// Paired by index with the colours on the next line: "default" shows the system wallpaper,
		// while an empty or unknown name falls back to black.
		String[] names = {"bg_1", "bg_2", "bg_3", "bg_4", "bg_5", "default", "", "unknown"};
		int[] colors = {0xff0000a0, 0xffa00000, 0xff600080, 0xff704000, 0xff006060, WallpaperHost.WALLPAPER, BLACK, BLACK};
		for (int i = 0; i < names.length; i++) {
			prefs().edit().putString("clockwallpaper_bg", names[i]).commit();
			WallpaperHost.nextFrame();
			int pixel = WallpaperHost.nextFrame().getPixel(10, 10);
			// The message carries the name and the pixel in hex, so a failure shows which
			// background was wrong.
			assertTrue(names[i] + ": " + Integer.toHexString(pixel), near(colors[i], pixel));
		}
	}

	@Test
	public void homeScreenScrollShiftsTheBackground() throws Exception {
		// A 200 x 100 bitmap with the left half in one colour and the right half in another.
		Bitmap system = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		system.eraseColor(0xff0000ff);
		for (int x = 100; x < 200; x++)
			for (int y = 0; y < 100; y++)
				system.setPixel(x, y, 0xffffff00);
		engine = WallpaperHost.start();
		// Replaces the solid wallpaper set by start(), after the engine is running.
		WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(system);
		prefs().edit().putString("clockwallpaper_bg", "default").commit();
		int x = WallpaperHost.WIDTH / 2;
		// An x offset of 0 with a step of 0.25 shows the left edge, so the centre pixel comes from
		// the left half; an offset of 1 later shows the right half.
		engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
		WallpaperHost.nextFrame();
		assertTrue(near(0xff0000ff, WallpaperHost.nextFrame().getPixel(x, 10)));
		engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
		WallpaperHost.nextFrame();
		assertTrue(near(0xffffff00, WallpaperHost.nextFrame().getPixel(x, 10)));
	}

	@Test
	public void hiddenWallpaperPostsNothingAndResumesWhenShown() throws Exception {
		engine = WallpaperHost.start();
		WallpaperHost.nextFrame();
		engine.onVisibilityChanged(false);
		// Lets any frame that was already in progress post before the baseline is taken.
		Thread.sleep(200);
		int posted = ShadowSurfaceHolder.posted();
		Thread.sleep(300);
		// No posts over 300 ms while hidden.
		assertEquals(posted, ShadowSurfaceHolder.posted());
		engine.onVisibilityChanged(true);
		assertTrue(count(WallpaperHost.nextFrame(), GREEN) > 1000);
	}

	@Test
	public void previewStartsOnSurfaceChange() throws Exception {
		// Preview mode is set before the engine exists; onSurfaceCreated is never called here.
		ShadowWallpaperEngine.preview = true;
		ShadowSurfaceHolder.setDisplay(Bitmap.createBitmap(WallpaperHost.WIDTH, WallpaperHost.HEIGHT, Bitmap.Config.ARGB_8888));
		engine = (ClockEngine) Robolectric.setupService(MainService.class).onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onVisibilityChanged(true);
		Thread.sleep(200);
		// Visible but with no surface change yet, so nothing has been posted.
		assertEquals(0, ShadowSurfaceHolder.posted());
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, WallpaperHost.WIDTH, WallpaperHost.HEIGHT);
		assertTrue(count(WallpaperHost.nextFrame(), GREEN) > 1000);
	}

	@Test
	public void touchLeavesItDrawing() throws Exception {
		engine = WallpaperHost.start();
		WallpaperHost.nextFrame();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		// Arguments are downTime, eventTime, action, x, y and metaState, giving a tap and drag at
		// (300, 600).
		for (int action : actions)
			engine.onTouchEvent(MotionEvent.obtain(0, 0, action, 300f, 600f, 0));
		WallpaperHost.nextFrame();
		assertTrue(count(WallpaperHost.nextFrame(), GREEN) > 1000);
	}

	@Test
	public void destroyEndsTheLoop() throws Exception {
		engine = WallpaperHost.start();
		WallpaperHost.nextFrame();
		assertTrue(loopAlive());
		engine.onDestroy();
		engine = null;
		// Checked straight after onDestroy, so destroy must return only once the loop thread has
		// ended.
		assertFalse(loopAlive());
		int posted = ShadowSurfaceHolder.posted();
		Thread.sleep(200);
		assertEquals(posted, ShadowSurfaceHolder.posted());

		// An engine removed before it was ever shown ends too.
		ClockEngine unseen = (ClockEngine) Robolectric.setupService(MainService.class).onCreateEngine();
		unseen.onCreate(unseen.getSurfaceHolder());
		unseen.onSurfaceChanged(unseen.getSurfaceHolder(), PixelFormat.RGBX_8888, WallpaperHost.WIDTH, WallpaperHost.HEIGHT);
		// Destroy runs on its own thread with a five second join, so a destroy that never returns
		// fails the test instead of blocking it.
		Thread destroy = new Thread(unseen::onDestroy);
		destroy.start();
		destroy.join(5000);
		assertFalse(destroy.isAlive());
		assertFalse(loopAlive());
	}
}
