/*
 * Draws a digital clock: the time on one row with the date above it, plus a smaller seconds and
 * AM/PM column in 12-hour mode. applySettings copies the settings, derives every text size and gap
 * from the size setting, builds the strings and measures each line once. draw refreshes the
 * strings each frame and places the block using those stored measurements. With the digital font,
 * each line first draws a faint all-segments template under the lit text. init must run before
 * applySettings or draw, because both use the graphics object it fetches.
 */
package com.jalladex.clockWallpaper.face;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.jalladex.clockWallpaper.ClockScene;
import com.jalladex.clockWallpaper.MainService;
import com.jalladex.lib.frmWork.FrameEngine;
import com.jalladex.lib.frmWork.TimedScreen;
import com.jalladex.lib.graphics.Vec2;

import java.util.Calendar;

public final class DigitalClockFace extends ClockFace {
	/*
	 * Default size ratios compared to main ("Time") size.
	 */
	private int baseSize = 120, dateSize = baseSize * 2 / 5, secondsSize = baseSize * 3 / 6,
		ampmSize = baseSize * 2 / 6,
		dateGap = baseSize / 10, secondsGap = baseSize / 2, ampmGap = baseSize / 20;
	private Typeface digitalTypeface, monospaceTypeface;
	
	/** Graphics object used for drawing */
	FrameEngine drawer = null;

	/**
	 * Lines of text to render.
	 */
	private TextLine timeText = new TextLine(this), secondsText = new TextLine(this),
		ampmText = new TextLine(this), dateText = new TextLine(this);
	
	public DigitalClockFace(ClockScene scene) {
		super(scene);
	}
	
	private void applyBackdrop() {
		Paint p = drawer.getPaint();
		// A zero-radius shadow means the unlit template has no glow, and its alpha is 0x30 on the
		// plain background but 0x10 over an image.
		p.setShadowLayer(0f, 0f, 0f, settings.color);
		drawer.setPaint(p);
		if (scene.hasNoBackground())
			drawer.setAlpha(0x30);
		else
			drawer.setAlpha(0x10);
	}
	
	private void applyForeground() {
		int textSize = drawer.getTextSize();
		Paint p = drawer.getPaint();
		
		// The digital font glows with radius 6 for text larger than the seconds size and 3 for
		// smaller text, while the monospace font gets radius 1.
		if (isDigitalFont())
			if (textSize > secondsSize)
				p.setShadowLayer(6f, 0f, 0f, settings.color);
			else
				p.setShadowLayer(3f, 0f, 0f, settings.color);				
		else
			p.setShadowLayer(1f, 0f, 0f, settings.color);
		drawer.setPaint(p);
		drawer.setAlpha(255);
	}

	/**
	 * Set the time text fields as per the current time (hours, minutes, seconds).
	 */
	private void updateTimeText() {
		int [] date = new int[8];
		String dayName = "";
		
		final Calendar c = Calendar.getInstance();
		date[0] = c.get(Calendar.YEAR);
		// Calendar months start at zero, so adding one gives the 1 to 12 range that formatDate
		// expects.
		date[1] = c.get(Calendar.MONTH) + 1;
		date[2] = c.get(Calendar.DAY_OF_MONTH);
		date[3] = c.get(Calendar.HOUR_OF_DAY);
		date[4] = c.get(Calendar.MINUTE);
		date[5] = c.get(Calendar.SECOND);
		date[6] = c.get(Calendar.MILLISECOND);
		date[7] = c.get(Calendar.DAY_OF_WEEK);
		
		int year = date[0], month = date[1], day = date[2],
			hour = date[3], minute = date[4],
			second = date[5], dayOfWeek = date[7];
		
		switch (dayOfWeek) {
		case Calendar.SUNDAY: dayName = "SUN"; break;
		case Calendar.MONDAY: dayName = "MON"; break;
		case Calendar.TUESDAY: dayName = "TUE"; break;
		case Calendar.WEDNESDAY: dayName = "WED"; break;
		case Calendar.THURSDAY: dayName = "THU"; break;
		case Calendar.FRIDAY: dayName = "FRI"; break;
		case Calendar.SATURDAY: dayName = "SAT"; break;
		}
		
		if (settings.dateType != 0) {
			// The day name is appended, so style 1 on a Sunday gives a date ending in "SUN".
			String[] fmt = formatDate(settings.dateType, year, month, day, dayName);
			dateText.text = fmt[0];
			dateText.template = fmt[1];
		}
		else {
			dateText.text = "";
			dateText.template = "";
		}
		// There are three layouts: 24-hour with seconds falls through to the end, 24-hour without
		// seconds shows a blinking HH:MM, and 12-hour shows a side column.
		if (!settings.show24 || !settings.showSecond) {
			if (settings.show24 && !settings.showSecond) {
				timeText.template = "88:88";
				// The colon blinks by being replaced with a space on odd seconds, and the template
				// keeps the same width.
				if (second % 2 == 0)
					timeText.text = String.format("%02d:%02d", hour, minute);
				else
					timeText.text = String.format("%02d %02d", hour, minute);
				secondsText.text = "";
				secondsText.template = "";
				ampmText.text = "";
				ampmText.template = "";
				if (settings.dateType != 0) {
					// In this layout the date is built again without the day name.
					String[] fmt = formatDate(settings.dateType, year, month, day, null);
					dateText.text = fmt[0];
					dateText.template = fmt[1];
				}
				
				return;
			}
			else if (!settings.show24) {
				// The hour 0 becomes 12 and 13 becomes 1, so midnight shows "12:00" with "AM".
				int hr = hour % 12;
				if (hr == 0)
					hr = 12;
				timeText.template = "88:88";
				if (second % 2 == 0)
					timeText.text = String.format("%02d:%02d", hr, minute);
				else
					timeText.text = String.format("%02d %02d", hr, minute);
				
				if (settings.showSecond)
					secondsText.text = String.format("%02d", second);
				else
					secondsText.text = "";
				secondsText.template = "88";
				// Both labels are padded to four characters to match the "AMPM" template, with PM
				// on the right and AM on the left.
				if (hour >= 12)
					ampmText.text = "  PM";
				else
					ampmText.text = "AM  ";
				ampmText.template = "AMPM";
				
				return;
			}
		}
		timeText.text = String.format("%02d:%02d:%02d", hour, minute, second);
		timeText.template = "88:88:88";

		secondsText.text = "";
		secondsText.template = "";
		ampmText.text = "";
		ampmText.template = "";
	}
	
	private void applyTypeface() {
		// A font number other than 0 or 1 leaves the current typeface in place.
		switch (settings.fontType) {
		case 0:
			drawer.setTypeface(digitalTypeface);
			break;
		case 1:
			drawer.setTypeface(monospaceTypeface);
			break;
		}
	}

	/**
	 * Tell whether the current font is the Digital one.
	 * @return true if the font is the Digital one.
	 */
	final boolean isDigitalFont() {
		return (settings.fontType == 0);
	}

	@Override
	public final void draw() {
		applyTypeface();
		
		Vec2 lowerPos = new Vec2();
		float upperWidth = 0f, totalWidth = 0f, totalHeight = 0f, extraHeight = 0f;
		float x, y, dx, dy;

		// In 12-hour mode the side column is as wide as the wider of its two lines, the seconds or
		// AM/PM.
		if (!settings.show24) {
			if (secondsText.bounds.width > ampmText.bounds.width)
				upperWidth = secondsText.bounds.width;
			else
				upperWidth = ampmText.bounds.width;
		}
		totalWidth = timeText.bounds.width;
		if (upperWidth != 0)
			totalWidth = upperWidth + secondsGap + totalWidth;
		if (totalWidth < dateText.bounds.width)
			totalWidth = dateText.bounds.width;
		totalHeight = timeText.bounds.height;
		extraHeight = dateText.bounds.height;
		if (settings.dateType != 0)
			totalHeight = totalHeight + dateGap + extraHeight;
		
		dx = TimedScreen.drawWidth - totalWidth;
		dy = TimedScreen.drawHeight - totalHeight;
		// Position is in twentieths of the free space. For example, with drawWidth 720, totalWidth 400
		// and hpos 10: 200 + 320 × 10 / 20 = 360.
		lowerPos.x = totalWidth / 2 + dx * settings.hpos / 20;
		// vpos 0 puts the block's bottom at totalHeight and vpos 20 puts it at drawHeight; with
		// drawHeight 1280, totalHeight 200 and vpos 10, y = 540 + 200 = 740.
		lowerPos.y = dy * settings.vpos / 20 + totalHeight;
		
		drawer.setColor(settings.color);

		x = lowerPos.x;
		y = lowerPos.y;
		
		// The strings are refreshed here, but the layout above uses the bounds measured in
		// applySettings.
		updateTimeText();
		
		upperWidth = 0f;
		if (!settings.show24) {
			if (secondsText.bounds.width > ampmText.bounds.width)
				upperWidth = secondsText.bounds.width;
			else
				upperWidth = ampmText.bounds.width;
		}
		// The time is shifted left by half of the side column and its gap so that the whole row is
		// centred on lowerPos.x.
		if (upperWidth == 0)
			dx = lowerPos.x;
		else
			dx = lowerPos.x - (upperWidth + secondsGap) / 2;
		dy = lowerPos.y;
		drawer.setTextSize(baseSize);
		// The template is drawn first so the lit digits go over the unlit segments, and the
		// monospace font draws no template.
		if (isDigitalFont()) {
			applyBackdrop();
			drawer.drawText(timeText.template, dx, dy, 36);
		}
		applyForeground();
		drawer.drawText(timeText.text, dx, dy, 36);
		if (upperWidth != 0) {
			// The side column starts right of centre by half the time width plus the gap.
			dx = lowerPos.x + (timeText.bounds.width + secondsGap) / 2;
			drawer.setTextSize(secondsSize);
			if (isDigitalFont()) {
				applyBackdrop();
				drawer.drawText(secondsText.template, dx, dy, 36);
			}
			applyForeground();
			drawer.drawText(secondsText.text, dx, dy, 36);
			// The AM/PM line sits above the seconds by the seconds height plus ampmGap.
			dy = lowerPos.y - secondsText.bounds.height - ampmGap;
			drawer.setTextSize(ampmSize);
			if (isDigitalFont()) {
				applyBackdrop();
				drawer.drawText(ampmText.template, dx, dy, 36);
			}
			applyForeground();
			drawer.drawText(ampmText.text, dx, dy, 36);
		}
		dx = lowerPos.x;
		// The date row is placed above the time row, one time height plus dateGap higher.
		dy = lowerPos.y - timeText.bounds.height - dateGap;
		
		drawer.setTextSize(dateSize);
		if (isDigitalFont()) {
			applyBackdrop();
			drawer.drawText(dateText.template, dx, dy, 36);
		}
		applyForeground();
		drawer.drawText(dateText.text, dx, dy, 36);
	}

	public final void init() {
		drawer = scene.getGraphics();
		// The digital font is loaded from the assets only once, at init.
		digitalTypeface = Typeface.createFromAsset(MainService.getInstance().getAssets(), "font/digital-7.ttf");
		monospaceTypeface = Typeface.MONOSPACE;
		applySettings(settings);
	}
	/**
	 * Set the clock's display settings.
	 * @param settings New settings to use for the clock.
	 */
	@Override
	public void applySettings(ClockSettings settings) {
		super.applySettings(settings);
		ClockSettings s = this.settings;
		drawer.setColor(s.color);

		// Size 6 gives 120, or 96 with monospace; from 120, the date is 60, seconds 72, AM/PM 48,
		// dateGap 12, secondsGap 24 and ampmGap 6.
		baseSize = (s.size * 10) + 60;
		if (s.fontType != 0)
			baseSize = baseSize * 4 / 5;
		dateSize = baseSize * 2 / 4;
		secondsSize = baseSize * 3 / 5;
		ampmSize = baseSize * 2 / 5;
		dateGap = baseSize / 10;
		secondsGap = baseSize / 5;
		ampmGap = baseSize / 20;

		// The strings are built before measuring, because TextLine measures the text when the
		// monospace font is in use.
		updateTimeText();
		
		applyTypeface();
		applyBackdrop();
		
		// Each line is measured at its own size, so setTextSize must come before each updateBounds
		// call.
		drawer.setTextSize(baseSize);
		timeText.updateBounds();
		drawer.setTextSize(secondsSize);
		secondsText.updateBounds();
		drawer.setTextSize(ampmSize);
		ampmText.updateBounds();
		drawer.setTextSize(dateSize);
		dateText.updateBounds();
	}
}
