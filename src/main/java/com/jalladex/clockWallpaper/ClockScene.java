/*
 * Runs the clock wallpaper's single screen. onShow prepares a rotated overlay sprite, initialises
 * the digital face and then calls onMemoryLow, which reads every clock preference and rebuilds the
 * background only when its name has changed. Each frame, onStep draws the background at the
 * current horizontal offset, then the overlay, then the face, so later layers cover earlier ones.
 * onOffsetChanged turns the launcher scroll position into that offset, and onIdle refits the
 * background image to the screen.
 */
package com.jalladex.clockWallpaper;

import android.content.SharedPreferences;

import com.jalladex.clockWallpaper.background.Background;
import com.jalladex.clockWallpaper.background.ImageBackground;
import com.jalladex.clockWallpaper.background.WallpaperBackground;
import com.jalladex.clockWallpaper.face.ClockFace;
import com.jalladex.clockWallpaper.face.ClockSettings;
import com.jalladex.clockWallpaper.face.DigitalClockFace;
import com.jalladex.lib.frmWork.TimedScreen;
import com.jalladex.lib.graphics.Sprite;

import java.util.Locale;

public final class ClockScene extends TimedScreen {
	
	private DigitalClockFace digitalFace = null;
	private Sprite		canvas = new Sprite();
	private ClockFace	activeFace;
	private ClockSettings settings = new ClockSettings();
	private String bgName = null;
    private Background background = null;

	private float offset = 0;
	
	/*
	 *  Scene initializations
	 */
	public ClockScene() {

		// The face is built here but not yet usable; its init call in onShow fetches the graphics
		// object that its drawing and applySettings depend on.
		digitalFace = new DigitalClockFace(this);
		activeFace = null;
	}
	
	/*
	 * Load the overlay image, initialize the clock face and apply the settings.
	 */
	public final void onShow() {
		// The overlay is loaded, dimmed, scaled 1.3 times, rotated 300 degrees about its centre
		// and moved to the middle of the draw area.
		canvas.loadImage("trial.png");
		canvas.setDimmed();
		canvas.setScale(1.3f, 1.3f);
		canvas.setAlignCenter();
		canvas.setRotation(300f);
		canvas.translate((float)halfDrawWidth, (float)halfDrawHeight);
		digitalFace.init();
		// Reusing the preference reader means the first show applies the stored settings and
		// builds the background.
		onMemoryLow();
	}
	
	public final void onHide() {
	}
	
	public final void onStep() {
		// With a background, setOffset draws its sprite at the scroll offset; without one, the
		// engine's plain background fills the frame instead.
		if (background != null) {
			background.setOffset(offset);
		}
		else {
            getGraphics().drawBackground();	
		}

		canvas.drawAtPosition();

		if (activeFace != null)
			activeFace.draw();
	}
	
	public void onOffsetChanged(int xOffset) {
        // The offset is in ten-thousandths. For example, 5000 gives t = 0.5, which shifts the
        // background left by half of (background width − drawWidth).
        float t = (float)xOffset / 10000;
        
        // Without a background the offset keeps its last value, because the width needed for the
        // scroll range is unknown.
        if (background != null)
        	offset = -t * (background.getWidth() - drawWidth);
	}
	
	public final void onPause() {
	}
	
	public final void onResume() {
	}
	
	public final void onBack(int remains) {
		if (remains == 0 && activeFace != null) {
		}
	}
	
	/*
	 * Refit the background image to the screen.
	 */
	public final void onIdle() {
		if (background != null)
			background.fitToScreen();
	}
	
	public void onMemoryLow() {
		SharedPreferences settings = getGraphics().getPreferences();
        String lang = Locale.getDefault().getLanguage();
        // Asian system languages change only the default font: true maps to fontType 0, the
        // digital font, and false maps to 1.
        boolean asian = false;
        asian = asian || lang.equals(Locale.JAPANESE.getLanguage());
        asian = asian || lang.equals(Locale.KOREAN.getLanguage());
        asian = asian || lang.equals(Locale.SIMPLIFIED_CHINESE.getLanguage());
        asian = asian || lang.equals(Locale.TRADITIONAL_CHINESE.getLanguage());
        String bgName = settings.getString("clockwallpaper_bg", "");
		// The colour is stored as a decimal string, so the default is "-16711936", the signed
		// value of 0xff00ff00; a non-numeric string makes parseInt throw.
		String color = settings.getString("clockwallpaper_color", Integer.toString(0xff00ff00));
		this.settings.color = Integer.parseInt(color);
		this.settings.size = settings.getInt("clockwallpaper_size", 6);
		this.settings.vpos = settings.getInt("clockwallpaper_vpos", 10);
		this.settings.hpos = settings.getInt("clockwallpaper_hpos", 10);
		this.settings.show24 = settings.getBoolean("clockwallpaper_show24", true);
		this.settings.showSecond = settings.getBoolean("clockwallpaper_showsecond", true);
		this.settings.fontType = settings.getBoolean("clockwallpaper_font_type", asian) ? 0 : 1;
		color = settings.getString("clockwallpaper_date_type", "1");
		this.settings.dateType = Integer.parseInt(color);
		// The field starts as null, so the first call always enters here; an empty name then
		// leaves no background, and unchanged names skip reloading.
		if (!bgName.equals(this.bgName)) {
			this.bgName = bgName;
			if (this.bgName == null || this.bgName.length() <= 0)
				background = null;
			else if (this.bgName.equals("bg_1") || this.bgName.equals("bg_2") ||
					this.bgName.equals("bg_3") || this.bgName.equals("bg_4") || this.bgName.equals("bg_5")) {
				background = new ImageBackground(this);
			}
			else if (this.bgName.equals("default")) {
				background = new WallpaperBackground(this);
			}
			else
				background = null;
			if (background != null)
				background.loadImage(this.bgName);
		}
		
		// The digital face is the only face, and it copies these settings and remeasures its text.
		activeFace = digitalFace;
		activeFace.applySettings(this.settings);
	}

	public final boolean hasNoBackground() {
		return background == null;
	}
}
