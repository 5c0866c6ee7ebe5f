/*
 * Holds one bitmap decoded from an asset, along with a static engine reference shared by every
 * image and sprite. setEngine also switches the shared decode options to RGB_565, so every decode
 * after that uses that format.
 */
package com.jalladex.lib.graphics;

import android.graphics.Bitmap;

import com.jalladex.lib.assets.AssetLoader;

public class BaseImage {
	private Bitmap bitmap;
	private static ScaledWallpaperEngine currentEngine = null;

	public static void setEngine(ScaledWallpaperEngine engine)
	{
		currentEngine = engine;
		BitmapUtil.setRgb565Config();
	}

	protected final void setBitmap(Bitmap bsData)
	{
		bitmap = bsData;
	}

	public static ScaledWallpaperEngine getEngine()
	{
		return currentEngine;
	}
	
	protected int getWidth()
	{
		// Returns 0 until a bitmap has been decoded, or when decoding failed.
		return bitmap == null ? 0 : bitmap.getWidth();
	}
	
	public void loadImage(String imageFile)
	{
		byte[] byteData = AssetLoader.loadAsset(imageFile);
		bitmap = BitmapUtil.decode(byteData);
	}
	
	protected int getHeight() {
		return bitmap == null ? 0 : bitmap.getHeight();
	}

	protected final Bitmap getBitmap() {
		return bitmap;
	}
	
	public BaseImage() {
		bitmap = null;
	}
}
