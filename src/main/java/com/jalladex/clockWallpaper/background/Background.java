package com.jalladex.clockWallpaper.background;

import com.jalladex.lib.frmWork.TimedScreen;
import com.jalladex.lib.graphics.Sprite;

public abstract class Background
{
	@SuppressWarnings("unused")
	private TimedScreen	screen;
	protected Sprite	sprite	= new Sprite();
	
	public Background(TimedScreen screen) {
		this.screen = screen;
	}
	
	/**
	 * The scale is reset to 1 first, so the fit never compounds a previous fit. Views at least as
	 * wide as the ratio xy scale to 1.5 × drawWidth. Narrower views scale to drawHeight.
	 */
	public final void fitToScreen() {
		if (sprite != null && sprite.getImage() != null) {
			float cx;
			sprite.setScale(1f, 1f);
			float xy = sprite.getWidth() / sprite.getHeight();
			if ((float)TimedScreen.drawWidth / TimedScreen.drawHeight >= xy)
				cx = TimedScreen.drawWidth * 1.5f / sprite.getWidth();
			else
				cx = TimedScreen.drawHeight / sprite.getHeight();
			
			sprite.setScale(cx, cx);
		}
	}
	
	public final void setOffset(float x) {
		applyOffset(x);
	}
	
	public abstract void loadImage(String name);
	protected abstract void applyOffset(float x);
	/**
	 * Returns 0 when no image is loaded.
	 */
	protected final float getCenterOffset() {
		return (sprite != null && sprite.getImage() != null)
			  ? ((TimedScreen.drawHeight - sprite.getHeight()) / 2f)
			  : 0f;
	}
	public abstract float getWidth();
}
