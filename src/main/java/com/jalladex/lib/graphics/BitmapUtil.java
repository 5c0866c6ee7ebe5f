/*
 * Decodes image bytes with one shared set of options and works out the draw offset for an
 * alignment code.
 */
package com.jalladex.lib.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalladex.lib.LibUtils;

public final class BitmapUtil {

	private static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

	public static Bitmap decode(byte[] data)
	{
		if (data == null)
		{
			return null;
		}
		else
		{
			return decodeBytes(data, data.length);
		}
	}
	
	private static Bitmap decodeBytes(byte[] data, int numBytes)
	{
		Bitmap bitmap;
		
		bitmap = null;
		
		try
		{
			bitmap = BitmapFactory.decodeByteArray(data, 0, numBytes, decodeOptions);
		}
		catch(Exception e)
		{
			// Decode failures are logged, and the method returns null.
			LibUtils.logException(e);
		}
		
		return bitmap;
	}
	
	public static void setRgb565Config()
	{
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		return;
	}
	
	public static float[] computeOffset(float width, float height, int alignment)
	{
		float[] offset = new float[2];

		// Bits 0x70 choose the horizontal offset: 32 gives -width/2, 64 gives -width, and anything
		// else gives 0. Bits 0x07 choose the vertical offset the same way using 2 and 4, so 34
		// gives (-w/2, -h/2).
		switch(0x70 & alignment)
		{
		case 32:
			offset[0] = 0f;
			offset[0] -= width / 2f;
			break;
			
		case 64:
			offset[0] = 0f;
			offset[0] -= width;
			break;

		}
		
		switch(7 & alignment)
		{
		case 2:
			offset[1] = 0f;
			offset[1] -= height / 2f;
			break;
			
		case 4:
			offset[1] = 0f;
			offset[1] -= height;
			break;

		}
		
		return offset;
	}
}
