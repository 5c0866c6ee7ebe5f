package com.jalladex.clockWallpaper.face;

import com.jalladex.clockWallpaper.ClockScene;

/**
 * Abstract class for clock faces.
 */
public abstract class ClockFace {
	
	/** Screen to which we draw the clock. */
	protected ClockScene scene;
	/** Settings for the clock. */
	protected ClockSettings settings;
	
	/**
	 * Get the month name.
	 * @param month Number from 1 to 12.
	 * @param abbreviate If true, return the upper-case 3-letter abbreviation.
	 * @return The month's name, or an empty string for an invalid month.
	 */
	private static String monthName(int month, boolean abbreviate) {
		String[] full = {
			"January", "February", "March", "April", "May", "June", "July", "August",
			"September", "October", "November", "December" };
		String[] abbr = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN",
			"JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };
		int index = month - 1;
		// An out-of-range month gives an empty string instead of throwing. For example, 13 returns
		// "".
		return (index < 0 || index >= 12 ? "" : (abbreviate ? abbr[index] : full[index]));
	}
	
	/**
	 * Return the date string for the given month and day.
	 * @param style Date layout, 0 for none.
	 * @param year Number of the year.
	 * @param month Number of the month (1 to 12).
	 * @param day Number of the day (1 to 31).
	 * @param dayOfWeek String displayed after the date (e.g. "SUN"), or null for none.
	 * @return String array returning: The visible date string, and a string with the format template.
	 */
	protected static String[] formatDate(int style, int year, int month, int day, String dayOfWeek) {
		// visible[0] is the shown date. visible[1] is the same layout with digits replaced by 8s,
		// used as the digital-font backdrop and for width measuring. For example, style 2 with day
		// 5 and month 3 gives "05/03/" and "88/88/", each followed by the year part.
		String visible[] = new String[2];
		String first, second, third, tFirst, tSecond, tThird, sfmt;
		switch(style) {
		case 0: // None
			visible[0] = null;
			visible[1] = null;
			return visible;
		case 2: // DD/MM/YYYY
			first = String.format("%02d", day);
			second = String.format("%02d", month);
			third = String.format("%04d", year);
			tFirst = "88";
			tSecond = "88";
			tThird = "8888";
			sfmt = "%s/%s/%s";
			break;
		case 3: // N D, Y
		// Styles 3 and 5 share one layout, and only style 3 abbreviates the month. A month name
		// serves as its own template because letters have no 8-digit mask.
		case 5: // N D, Y
			first = monthName(month, (style == 3));
			second = String.format("%02d", day);
			third = String.format("%04d", year);
			tFirst = first;
			tSecond = "88";
			tThird = "8888";
			sfmt = "%s %s, %s";
			break;
		case 4: // D N, Y
		case 6: // D N, Y
			first = String.format("%02d", day);
			second = monthName(month, (style == 4));
			third = String.format("%04d", year);
			tFirst = "88";
			tSecond = second;
			tThird = "8888";
			sfmt = "%s %s, %s";
			break;
		// Style 1 and any unknown style fall back to YYYY/MM/DD.
		default: // YYYY/MM/DD
			first = String.format("%04d", year);
			second = String.format("%02d", month);
			third = String.format("%02d", day);
			tFirst = "8888";
			tSecond = "88";
			tThird = "88";
			sfmt = "%s/%s/%s";
			break;
		}
		
		// The day of week is appended after two spaces to both strings, so text and template keep
		// the same layout.
		if (dayOfWeek != null) {
			sfmt += "  %s";
		}
		
		if (dayOfWeek != null) {
			visible[0] = String.format(sfmt, first, second, third, dayOfWeek);
			visible[1] = String.format(sfmt, tFirst, tSecond, tThird, dayOfWeek);
		}
		else {
			visible[0] = String.format(sfmt, first, second, third);
			visible[1] = String.format(sfmt, tFirst, tSecond, tThird);
		}
		
		return visible;
	}
	
	/**
	 * Constructor for a clock face.
	 * @param scene Clock scene to which we draw the clock.
	 */
	public ClockFace(ClockScene scene) {
		this.scene = scene;
		// Each face holds its own settings object. applySettings copies fields into it rather than
		// keeping the caller's object.
		settings = new ClockSettings();
	}
	
	/**
	 * Display the clock (called once per frame).
	 */
	public abstract void draw();
	
	/**
	 * Set the clock's display settings.
	 * @param settings New settings to use for the clock.
	 */
	public void applySettings(ClockSettings settings) {
		ClockSettings s = this.settings;
		// A null argument leaves the current settings unchanged.
		if (settings != null) {
			s.color = settings.color;
			s.size = settings.size;
			s.vpos = settings.vpos;
			s.hpos = settings.hpos;
			s.show24 = settings.show24;
			s.showSecond = settings.showSecond;
			s.fontType = settings.fontType;
			s.dateType = settings.dateType;
		}
	}
}
