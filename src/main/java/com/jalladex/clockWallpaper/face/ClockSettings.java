package com.jalladex.clockWallpaper.face;

/**
 * General settings for a clock.
 */
public final class ClockSettings {
	/** Digit color, in ARGB format. */
	public int		color		= 0xff00ff00;
	/** Size of the clock. */
	public int		size		= 8;
	/** Vertical position, in twentieths of the free space. */
	public int		vpos		= 10;
	/** Horizontal position, in twentieths of the free space. */
	public int		hpos		= 10;
	/** Show the hour in 24-hour format instead of A.M./P.M. */
	public boolean	show24		= true;
	/** Display the seconds digits. */
	public boolean	showSecond	= true;
	/** Typeface number to use. */
	public int		fontType	= 0;
	/** Date display to use. */
	public int		dateType	= 1;
}
