/*
 * Renders a live wallpaper by drawing into an off-screen RGB_565 bitmap sized to a fixed logical
 * resolution, then stretching that bitmap onto the wallpaper surface. recalculateSize must run
 * once viewWidth and viewHeight are set, because it creates the bitmap and the canvas that every
 * draw method writes into. renderFrame lets a Screen paint and update itself, then calls drawFrame
 * to post the bitmap. Fill colour and alpha live in one shared Paint that shape, text and bitmap
 * drawing all read. Text uses a separate Paint whose font ascent is cached for vertical alignment.
 */
package com.jalladex.lib.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.jalladex.lib.LibUtils;
import com.jalladex.lib.frmWork.Screen;

public abstract class ScaledWallpaperEngine extends WallpaperService.Engine {
    private Paint bitmapPaint = new Paint();
    private Paint fillPaint = new Paint();
    private Typeface typeface;
    private Paint textPaint;
    public int viewWidth;
    public int viewHeight;
    public int drawWidth = 640;
    public int drawHeight;

    private Handler handler = new Handler();
    private final Runnable redrawTask;

    private int bitmapWidth;
    private int bitmapHeight;
    private int offsetX;
    private int offsetY;
    private int clipLeft;
    private int clipTop;
    private float ascent;
    public int halfDrawWidth;
    public int halfDrawHeight;
    final DCService service;
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    private Bitmap spareBitmap = null;
    private float textOffset;
    private Rect boundsRect = new Rect();
    private RectF boundsRectF = new RectF();
    private Canvas drawCanvas;
    private Bitmap bitmap;
    private SurfaceHolder holder;

	public ScaledWallpaperEngine(DCService service) {
		// A non-static inner Engine needs its enclosing WallpaperService instance, so the outer
		// service is named explicitly for the super call.
		service.super();
		this.redrawTask = new RedrawTask(this);
        this.service = service;
	}

	public final void drawBackground()
    {
        // Zero gives an opaque black fill, because setColor forces alpha to 255.
        setColor(0);

        int width = drawWidth;
        int height = drawHeight;
        // Both offsets are zero, so the rectangle covers the whole logical drawing area, scaled
        // and shifted by offsetX and offsetY.
        float xOff = 0 * ScaleConfig.scale;
        float yOff = 0 * ScaleConfig.scale;
        float scaledWidth = width * ScaleConfig.scale;
        float scaledHeight = height * ScaleConfig.scale;

        fillPaint.setStyle(Paint.Style.FILL);

        drawCanvas.drawRect(offsetX + xOff, offsetY + yOff, offsetX + xOff + scaledWidth, offsetY + yOff + scaledHeight, fillPaint);
    }

    final void drawFrame() {
        holder = getSurfaceHolder();
        // lockCanvas can return null when the surface is not ready; the frame is then skipped and
        // reported.
        Canvas canvas = holder.lockCanvas();
        if (canvas != null)	{
        	canvas.save();
            srcRect.left = 0;
            srcRect.top = 0;
            // The whole bitmap is the source, and the destination runs from clipLeft/clipTop to
            // viewWidth/viewHeight, so the bitmap is stretched to fill the view, filtered as set
            // in onCreate.
            srcRect.right = srcRect.left + bitmapWidth;
            srcRect.bottom = srcRect.top + bitmapHeight;
            dstRect.left = clipLeft;
            dstRect.top = clipTop;
            dstRect.right = dstRect.left + viewWidth - clipLeft;
            dstRect.bottom = dstRect.top + viewHeight - clipTop;
            canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
            canvas.restore();
			holder.unlockCanvasAndPost(canvas);
		} else {
			LibUtils.reportAssert();
		}
    }

    private final Paint getAlphaPaint()
    {
        // The fill paint is returned only while it is translucent, so bitmaps are drawn with a
        // null paint when opaque; after setAlpha(128), for example, they blend at half opacity.
        return fillPaint.getAlpha() != 255 ? fillPaint : null;
    }

    public final void drawBitmap(Bitmap bitmap, float x, float y) {
    	if (bitmap != null) {
    		Paint paint = getAlphaPaint();
	    	drawCanvas.drawBitmap(bitmap, x, y, paint);
    	}
    }
    
    public final void drawBitmapWithMatrix(Bitmap bitmap, Matrix matrix)
    {
        // The matrix alone positions the bitmap; neither offsetX/offsetY nor ScaleConfig.scale is
        // applied here.
        Paint paint = getAlphaPaint();
        drawCanvas.drawBitmap(bitmap, matrix, paint);
    }

    private final void reapplyTextPaint()
    {
        // Passing the current paint back through setPaint refreshes the cached ascent after the
        // size or typeface has changed.
        setPaint(textPaint);
    }

    public final void setPaint(Paint paint)
    {
        textPaint = paint;

        if (textPaint != null)
        {
            ascent = (int)textPaint.getTextSize();
            textOffset = (int)(textPaint.ascent());
            textOffset = 0;

            Paint.FontMetrics m = textPaint.getFontMetrics();
            // Font-metrics ascent is negative because it lies above the baseline, which is why
            // getTextHeight negates it.
            ascent = m.ascent;
        }
    }

    public final float measureText(String text)
    {
        if (textPaint == null || text == null || text.length() == 0)
            return 0;

        float result = 0;
        float[] widths = new float[text.length()];
        textPaint.getTextWidths(text, widths);

        for(int i = 0; i < widths.length; i++)
            result += widths[i];

        // Summed advance widths are multiplied by the scale, which recalculateSize resets to 1.
        result *= ScaleConfig.scale;

        return result;
    }
    
    public final void drawText(String text, float x, float y, int flags)
    {
        if (text != null)
        {
            Paint.Align align = Paint.Align.LEFT;

            // Bits 0x70 select horizontal alignment: 0x20 centre, 0x40 right, otherwise left
            switch (flags & 0x70)
            {
                case 0x20:
                    align = Paint.Align.CENTER;
                    break;
                case 0x40:
                    align = Paint.Align.RIGHT;
                    break;
                case 0x10:
                    align = Paint.Align.LEFT;
            }

            // Alignment is stored on the shared text paint, so it persists into later text drawing
            // until changed; textPaint must be non-null here.
            this.textPaint.setTextAlign(align);

            float yOffset = 0;

            // Bit 0x02 centres vertically, bit 0x04 keeps y as the baseline, otherwise y is the top
            if ((flags & 0x02) != 0)
            {
                // Half the ascent moves the baseline down to centre the text on y; with ascent
                // -30, for example, y shifts by 15.
                yOffset = 0 - ascent / 2f;
            }
            else if ((flags & 0x04) != 0)
            {
                yOffset = 0;
            }
            else
            {
                // With y treated as the top, subtracting the negative ascent moves the baseline
                // down; ascent -30 at y 10 puts the baseline at 40.
                yOffset = 0 - ascent;
            }

            y = y + yOffset;
            
            // Text takes the current fill colour, copied onto the text paint on each call.
            this.textPaint.setColor(this.fillPaint.getColor());
            drawCanvas.drawText(text, offsetX + x * ScaleConfig.scale, offsetY + y * ScaleConfig.scale, this.textPaint);
        }
    }
    
    public final int getTextSize()
    {
        // Dividing by the scale reports the size in the same logical units that setTextSize
        // accepts; at scale 1, size 36 returns 36.
        return textPaint == null ? 0 : (int)(textPaint.getTextSize() / ScaleConfig.scale);
    }

    final public Paint getPaint()
    {
        return textPaint;
    }
    
    public final float getTextHeight()
    {
        return -ascent;
    }

    public final void setTextSize(int size)
    {
        if (textPaint != null)
        {
            textPaint.setTextSize(size * ScaleConfig.scale);
            reapplyTextPaint();
        }
    }
    
    public final Typeface setTypeface(Typeface newTypeface)
    {
        // The previous typeface is returned so callers can restore it; textPaint must be non-null.
        Typeface result = textPaint.getTypeface();

        textPaint.setTypeface(newTypeface);

        reapplyTextPaint();

        return result;
    }

    public synchronized void recalculateSize()
    {
        // In portrait, the width is fixed at 640 and the height follows the view's aspect ratio,
        // capped at 640*854/480 = 1138. A 720x1280 view gives 1137, while 720x1600 gives 1422,
        // which is capped to 1138. Both view sizes must be nonzero.
        if (viewWidth < viewHeight)
        {
            drawWidth = 640;
            int maxHeight = drawWidth * 854 / 480;
            drawHeight = viewHeight * drawWidth / viewWidth;
            
            if (drawHeight > maxHeight)
                drawHeight = maxHeight;
        }
        else
        {
            // In landscape or square views, the height is fixed at 640 and the width follows the
            // aspect ratio with no cap; 1280x720 gives 1137.
            drawHeight = 640;
            drawWidth = viewWidth * drawHeight / viewHeight;
        }

        halfDrawWidth = drawWidth / 2;
        halfDrawHeight = drawHeight / 2;
        
        bitmapWidth = drawWidth;
        bitmapHeight = drawHeight;
        // A new bitmap and canvas replace the previous ones on every call; RGB_565 has no alpha
        // channel.
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
        drawCanvas = new Canvas(bitmap);
        bitmap.eraseColor(0);
        
        offsetX = 0;
        offsetY = 0;
        clipLeft = 0;
        clipTop = 0;
        // With scale 1 and zero offsets, logical coordinates map one to one onto the bitmap, which
        // drawFrame then stretches to the view.
        ScaleConfig.scale = 1;
    }
    
    /**
     * Sharing the lock with recalculateSize keeps a resize on this engine from swapping the bitmap
     * while a frame is painted.
     */
    public synchronized void renderFrame(Screen currentScreen)
    {
        if (currentScreen != null)
        {
            try
            {
                currentScreen.paint();
                currentScreen.update();
            }
            catch(Exception exception)
            {
            	// A failing screen is logged and the frame is still posted, showing whatever was
            	// drawn before the exception.
            	LibUtils.logException(exception);
            }

            drawFrame();
        }
    }

    public final void setColor(int color)
    {
        // The top byte of color is ignored and alpha is forced to 255, so 0x80FF0000 becomes
        // opaque red; call setAlpha afterwards for translucency.
        int red = (color >>> 16) & 0xFF;
        int green = (color >>> 8) & 0xFF;
        int blue = color & 0xFF;
        fillPaint.setARGB(255, red, green, blue);
    }

    public final void setAlpha(int alpha)
    {
        fillPaint.setAlpha(alpha);
    }

	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
        // The defaults are the normal default typeface, an opaque white fill, filtered scaling of
        // the bitmap onto the surface, and text size 36 in logical units.
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        textPaint = new Paint();
        textPaint.setTypeface(typeface);
        fillPaint.setARGB(255, 255, 255, 255);
        bitmapPaint.setFilterBitmap(true);
        setTextSize(36);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
