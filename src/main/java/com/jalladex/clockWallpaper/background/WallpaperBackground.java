/*
 * Background that shows the device's current system wallpaper. loadImage ignores the name, takes
 * the wallpaper drawable from WallpaperManager, sets its bitmap as a SpriteSheet on the inherited
 * sprite and fits it to the screen. Drawing then matches ImageBackground, at the scroll offset and
 * centred vertically.
 */
package com.jalladex.clockWallpaper.background;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.jalladex.clockWallpaper.MainService;
import com.jalladex.lib.frmWork.TimedScreen;
import com.jalladex.lib.graphics.SpriteSheet;

public final class WallpaperBackground extends Background{

	public WallpaperBackground(TimedScreen screen) {
		super(screen);
	}

	@Override
	public final void loadImage(String name) {
		WallpaperManager wpm = WallpaperManager.getInstance(MainService.getInstance());		
		Drawable drawable = wpm.getDrawable();
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		SpriteSheet sheet = new SpriteSheet();
		sheet.setSource(bitmap);
		sprite.setImage(sheet);

		// Fitting runs after the image is set, so the scale is computed from the wallpaper's own
		// size.
		super.fitToScreen();
	}

	@Override
	protected final void applyOffset(float x) {
		if (sprite != null) {
			float dy;
			
			dy = 0f;
			dy += super.getCenterOffset();
			
			sprite.draw(x, dy);
		}
	}
	
	@Override
	public final float getWidth() {
		// ClockScene uses this width to turn the launcher scroll fraction into a pixel offset.
		return (sprite == null) ? 0f : sprite.getWidth();
	}
}
