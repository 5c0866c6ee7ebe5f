/*
 * Background drawn from asset images: loadImage reads "<name>/bg.png" into a new sprite and fits
 * it to the screen, and applyOffset draws it at the scroll offset, centred vertically.
 */
package com.jalladex.clockWallpaper.background;

import com.jalladex.lib.frmWork.TimedScreen;
import com.jalladex.lib.graphics.Sprite;

public final class ImageBackground extends Background
{
	private Sprite[] tiles = new Sprite[0];
	
	public ImageBackground(TimedScreen screen) {
		super(screen);
	}
	
	@Override
	public final void loadImage(String name) {
		String filename = name + "/bg.png";
		
		sprite = new Sprite();
		sprite.loadImage(filename);
		
		for (int i=0; i < tiles.length; ++i) {
			filename = name + "/" + (i+1) + ".png";
			tiles[i].loadImage(filename);
		}
		
		super.fitToScreen();
	}
	
	@Override
	protected final void applyOffset(float x) {
		if (sprite != null) {
			float dy;
			
			dy = 0f;
			// The image is centred vertically: a draw height of 1280 and an image height of 1600
			// give dy = −160.
			dy += super.getCenterOffset();
			
			sprite.draw(x, dy);
		}
	}
	
	@Override
	public final float getWidth() {
		return (sprite == null) ? 0f : sprite.getWidth();
	}
}
