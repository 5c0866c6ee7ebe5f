/*
 * An image that is cut into tiles once its bitmap is decoded. split builds the tile array, scaled
 * by ScaleConfig.scale, and then drops the source bitmap, so width and height come from the tile
 * size after that. loadSheet and setSource both set the bitmap first and then call split.
 */
package com.jalladex.lib.graphics;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class SpriteSheet extends BaseImage{
	private Bitmap[] tiles;
	private byte rows;
	private byte cols;
	private int tileWidth;
	private int tileHeight;
	
	private void split() {
		// Rows and cols are both set to 1, so the whole bitmap becomes a single tile at index 0.
		this.rows = this.cols = 1;

		if (this.rows <= 0)
			this.rows = 1;

		if (this.cols <= 0)
			this.cols = 1;

		this.tileWidth = super.getWidth() / this.cols;
		this.tileHeight = super.getHeight() / this.rows;
		Matrix matrix = new Matrix();
		matrix.postScale(ScaleConfig.scale, ScaleConfig.scale);
		Bitmap source = super.getBitmap();
		this.tiles = new Bitmap[this.cols * this.rows];
		int i = 0;
		for(; i < (this.cols * this.rows); i++)
		{
			// Tiles are read row by row, e.g. with 3 cols, index 4 starts at column 1, row 1.
			int x = tileWidth * (i % cols);
			int y = tileHeight * (i / cols);
			this.tiles[i] = Bitmap.createBitmap(source, x, y, tileWidth, tileHeight, matrix, true);
		}
		
		super.setBitmap(null);
	}
	
	public static float[] alignOffset(float imageWidth, float imageHeight, int alignment)
	{
		return BitmapUtil.computeOffset(imageWidth, imageHeight, alignment);
	}

	@Override
	public final int getWidth()
	{
		// Overridden so the size is still known after split drops the source bitmap; the result is
		// in unscaled pixels.
		return cols * tileWidth;
	}

	@Override
	public final int getHeight()
	{
		return rows * tileHeight;
	}
	
	public final Bitmap getTile(int offset)
	{
		// Any index outside 0 to rows*cols-1 returns null.
		if(offset < 0 || offset >= rows * cols)
			return null;
		return tiles[offset];
	}
	
	public final void setSource(Bitmap bitmap)
	{
		super.setBitmap(bitmap);
		this.split();
	}
	
	@Override
	public final void loadImage(String assetFile)
	{
		loadSheet(assetFile);
	}
	
	public final void loadSheet(String pathName)
	{
		super.loadImage(pathName);
		split();
	}

	public final int getTileWidth()
	{
		return tileWidth;
	}

	public final int getTileHeight()
	{
		return tileHeight;
	}
	
	public SpriteSheet()
	{
		tiles = null;
	}
}
