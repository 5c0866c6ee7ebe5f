/*
 * Covers the clock face: formatDate's output for each date style, and the text and template of
 * each line DigitalClockFace builds for 24 hour, no seconds and 12 hour settings. The face runs in
 * a ClockScene over a started engine, and its private TextLine fields are read by reflection.
 */
package com.jalladex.clockWallpaper.face;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalladex.clockWallpaper.ClockEngine;
import com.jalladex.clockWallpaper.ClockScene;
import com.jalladex.clockWallpaper.ShadowSurfaceHolder;
import com.jalladex.clockWallpaper.ShadowSystemWallpaper;
import com.jalladex.clockWallpaper.ShadowWallpaperEngine;
import com.jalladex.clockWallpaper.WallpaperHost;
import com.jalladex.clockWallpaper.WallpaperTest;
import com.jalladex.lib.frmWork.TimedScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSurfaceHolder.class, ShadowWallpaperEngine.class, ShadowSystemWallpaper.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockFaceTest {

	// Every case uses the date 2026, month 3, day 5; the month is one-based, as "03" and "MAR"
	// show.
	private static void assertDate(int style, String dayOfWeek, String text, String template) {
		assertArrayEquals(new String[] {text, template}, ClockFace.formatDate(style, 2026, 3, 5, dayOfWeek));
	}

	@Test
	public void formatDateStyles() {
		// Style 0 gives no date at all: both text and template are null.
		assertArrayEquals(new String[] {null, null}, ClockFace.formatDate(0, 2026, 3, 5, "THU"));
		// The template repeats the text with every digit turned into 8 and any names kept as they
		// are.
		assertDate(1, null, "2026/03/05", "8888/88/88");
		// A style with no layout of its own, such as 9, falls back to style 1.
		assertDate(9, null, "2026/03/05", "8888/88/88");
		assertDate(2, null, "05/03/2026", "88/88/8888");
		assertDate(3, null, "MAR 05, 2026", "MAR 88, 8888");
		assertDate(5, null, "March 05, 2026", "March 88, 8888");
		assertDate(4, null, "05 MAR, 2026", "88 MAR, 8888");
		assertDate(6, null, "05 March, 2026", "88 March, 8888");
		// The day of the week follows two spaces, in both the text and the template.
		assertDate(2, "THU", "05/03/2026  THU", "88/88/8888  THU");
		// Month 13 has no name, so the text starts with the space that follows the missing name.
		assertArrayEquals(new String[] {" 05, 2026", " 88, 8888"}, ClockFace.formatDate(3, 2026, 13, 5, null));
	}

	// Reads a private TextLine field by name and returns its text and template.
	private static String[] line(DigitalClockFace face, String name) throws Exception {
		Field field = DigitalClockFace.class.getDeclaredField(name);
		field.setAccessible(true);
		TextLine line = (TextLine) field.get(face);
		return new String[] {line.text, line.template};
	}

	@Test
	public void timeLayouts() throws Exception {
		ClockEngine engine = WallpaperHost.start();
		WallpaperHost.nextFrame();
		// Hiding the engine stops the loop's posts, so the frame checked next comes only from
		// renderFrame below.
		engine.onVisibilityChanged(false);
		try {
			ClockScene scene = new ClockScene();
			scene.setGraphics(engine);
			DigitalClockFace face = new DigitalClockFace(scene);
			face.init();
			// init applies the face's own default settings, which put the clock on the screen.
			engine.renderFrame(new TimedScreen() {
				public void onStep() {
					engine.drawBackground();
					face.draw();
				}
			});
			assertTrue(WallpaperTest.count(ShadowSurfaceHolder.lastFrame(), 0xff00ff00) > 1000);
			ClockSettings settings = new ClockSettings();
			// The hour is read once and checked against every layout below.
			int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

			// Default settings are 24 hour with seconds, giving "HH:MM:SS" in one line, an empty
			// seconds line, and a date with the day of the week.
			face.applySettings(settings);
			String[] time = line(face, "timeText");
			assertTrue(time[0], time[0].matches(String.format("%02d:\\d\\d:\\d\\d", hour)));
			assertEquals("88:88:88", time[1]);
			assertArrayEquals(new String[] {"", ""}, line(face, "secondsText"));
			assertTrue(line(face, "dateText")[0].matches("\\d{4}/\\d\\d/\\d\\d  [A-Z]{3}"));

			settings.showSecond = false;
			face.applySettings(settings);
			time = line(face, "timeText");
			// The separator may be a colon or a space.
			assertTrue(time[0], time[0].matches(String.format("%02d[: ]\\d\\d", hour)));
			assertEquals("88:88", time[1]);
			// In 24 hour mode the AM/PM line stays empty.
			assertArrayEquals(new String[] {"", ""}, line(face, "ampmText"));
			assertTrue(line(face, "dateText")[0].matches("\\d{4}/\\d\\d/\\d\\d"));

			settings.show24 = false;
			settings.showSecond = true;
			face.applySettings(settings);
			time = line(face, "timeText");
			// For example, hour 0 gives 12 and hour 13 gives 1, formatted as "01".
			int hour12 = hour % 12 == 0 ? 12 : hour % 12;
			assertTrue(time[0], time[0].matches(String.format("%02d[: ]\\d\\d", hour12)));
			// In 12 hour mode the seconds move to their own two digit line.
			assertTrue(line(face, "secondsText")[0].matches("\\d\\d"));
			// "AMPM" is the shared template, and the text pads AM on the right and PM on the left
			// to the same four characters.
			assertArrayEquals(new String[] {hour >= 12 ? "  PM" : "AM  ", "AMPM"}, line(face, "ampmText"));
		}
		finally {
			// In finally, so the loop thread ends even when an assertion fails.
			engine.onDestroy();
		}
	}
}
