/*
 * Draws one tile of a SpriteSheet at a position, with alignment, alpha, scale and rotation,
 * through the engine stored in SpriteSheet. Positions and alignment offsets are kept in unscaled
 * units and multiplied by ScaleConfig.scale only when drawing. Setting the image resets the tile
 * index and position, while loadImage swaps the sheet and keeps the earlier drawing state.
 */
package com.jalladex.lib.graphics;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class Sprite {
	/**
	 * x and y are the draw position; width and height are the tile size times the scale factors.
	 */
	private Rect2 position;
	private Rect2 size;
	/**
	 * Pivot for rotation, in unscaled units, set to the negated alignment offset.
	 */
	private Vec2 anchor;
	private SpriteSheet image;
	private int tileIndex;
	private int alignment;
	private int color;
	private int alpha;
	private float scaleX;
	private float scaleY;
	private float rotation;
	private boolean visible;
	
	public Sprite() {
		position = new Rect2();
		size = new Rect2();
		anchor = new Vec2();
		image = null;
		// Alignment 17 has horizontal bits 16 and vertical bits 1, which computeOffset leaves at
		// (0, 0), so the top-left corner sits at the position.
		alignment = 17;
		color = 0xffffff;
		alpha = 255;
		// With no image yet, setRotation changes nothing, so rotation keeps its default of 0.
		setRotation(0.0F);
		setScaleX(1.0F);
		setScaleY(1.0F);
		visible = true;
	}
	
	private void applyScale() {
		if (this.scaleX != 1 || this.scaleY != 1)
			return;

		if (this.rotation != 0);
	}
	
	private void setScaleY(float val) {
		if (image != null)
			position.height = image.getTileHeight();
		scaleY = val;
		// Negative scales still give a positive height, e.g. a tile of 40 at scale -2 gives 80.
		position.height *= scaleY;
		if (position.height < 0)
			position.height = -(position.height);
		applyScale();
	}
	
	private void setScaleX(float val) {
		if (image != null)
			position.width = image.getTileWidth();
		scaleX = val;
		position.width *= scaleX;
		if (position.width < 0)
			position.width = -(position.width);
		applyScale();
	}
	
	private void drawAt(float argX, float argY)
	{
		ScaledWallpaperEngine engine;
		Bitmap tile;
		
		if(image == null || !visible)
			return;
		engine = SpriteSheet.getEngine();
		tile = image.getTile(tileIndex);
		float[] spriteOffset = SpriteSheet.alignOffset(image.getTileWidth(), image.getTileHeight(), alignment);
		float xAxis = ScaleConfig.scale * argX;
		float yAxis = ScaleConfig.scale * argY;
		// The offset comes from the unscaled tile size, so it is scaled here just like the
		// position.
		spriteOffset[0] *= ScaleConfig.scale;
		spriteOffset[1] *= ScaleConfig.scale;
		
		if(alpha != 255)
			engine.setAlpha(this.alpha);
		// Fast path with no matrix, used when the sprite is neither rotated nor scaled.
		if(rotation == 0.0F && scaleX == 1.0F && scaleY == 1.0F)
		{
			engine.drawBitmap(tile, xAxis + spriteOffset[0], spriteOffset[1] + yAxis);
		}
		else
		{
			Matrix matrix = new Matrix();
			if(rotation != 0.0F)
			{
				matrix.postRotate(rotation, anchor.x * ScaleConfig.scale, anchor.y * ScaleConfig.scale);
			}
			if(scaleX != 1.0F || scaleY != 1.0F)
			{
				// Scaling pivots on the point the alignment offset points back to, so the aligned
				// anchor stays where it is.
				matrix.postScale(scaleX, scaleY, -spriteOffset[0], -spriteOffset[1]);
			}
			
			// The translation is applied last, after rotation and scaling, so it moves the already
			// transformed tile into place.
			matrix.postTranslate(xAxis + spriteOffset[0], spriteOffset[1] + yAxis);
			engine.drawBitmapWithMatrix(tile, matrix);
		}
		// Alpha goes back to 255 after drawing, so a dimmed sprite does not affect later draws.
		if(alpha != 255)
			engine.setAlpha(255);
		
		return;
	}
	

	public final SpriteSheet getImage()
	{
		return image;
	}
	
	public final void setRotation(float angle)
	{
		if(image != null)
		{
			float[] effectAlign = SpriteSheet.alignOffset(image.getTileWidth(), image.getTileHeight(), alignment);
			float xAxis = -effectAlign[0];
			float yAxis = -effectAlign[1];
			rotation = angle;
			anchor.x = xAxis;
			anchor.y = yAxis;
			applyScale();
		}
	}
	
	public final void draw(float argX, float argY)
	{
		drawAt(argX, argY);
	}


	public final void drawAtPosition()
	{
		drawAt(position.x, position.y);
	}
	
	public final void translate(float dx, float dy)
	{
		position.x = dx + position.x;
		position.y = dy + position.y;
	}
	
	public final void setAlignCenter()
	{
		// 34 is horizontal 32 plus vertical 2, giving an offset of (-w/2, -h/2), so the sprite is
		// centred on its position.
		alignment = 34;
	}
	public final void setScale(float argX, float argY)
	{
		setScaleX(argX);
		setScaleY(argY);
		return;
	}
	
	public final void setDimmed()
	{
		alpha = 48;
	}
	public final float getWidth()
	{
		return position.width;
	}

	public final float getHeight()
	{
		return position.height;
	}
	
	public final void setImage(SpriteSheet spriteRef)
	{
		image = spriteRef;
		tileIndex = 0;
		position.reset();
		if(image != null)
		{
			position.width = image.getTileWidth();
			position.height = image.getTileHeight();
		}
		return;
	}

	public final void loadImage(String fileRef)
	{
		if(fileRef != null)
		{
			Rect2 spritePos;
			int oldAlign;
			int oldColor;
			int oldAlpha;
			float oldScaleX;
			float oldScaleY;
			float oldRotation;
			Vec2 oldAnchor;
			boolean oldVisible;
			boolean isImageReady;
			SpriteSheet newImage;
			
			spritePos = new Rect2(position.x, position.y, position.width, position.height);
			oldAlign = alignment;
			oldColor = color;
			oldAlpha = alpha;
			oldScaleX = scaleX;
			oldScaleY = scaleY;
			oldRotation = rotation;
			oldAnchor = new Vec2(anchor);
			oldVisible = visible;
			isImageReady = (image != null);
			newImage = new SpriteSheet();
			newImage.loadSheet(fileRef);
			setImage(newImage);
			// The saved state is written back only when an image was already set, and this
			// includes the old width and height; a first load keeps the reset position and the new
			// tile size.
			if(isImageReady)
			{
				position.x = spritePos.x;
				position.y = spritePos.y;
				position.width = spritePos.width;
				position.height = spritePos.height;
				alignment = oldAlign;
				color = oldColor;
				alpha = oldAlpha;
				scaleX = oldScaleX;
				scaleY = oldScaleY;
				rotation = oldRotation;
				anchor.x = oldAnchor.x;
				anchor.y = oldAnchor.y;
				visible = oldVisible;
			}
		}
		return;
	}

}
