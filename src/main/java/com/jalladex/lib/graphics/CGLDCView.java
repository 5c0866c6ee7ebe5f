/*
 * A GLSurfaceView that draws with a new GLRenderer, set up in the constructor used when the view
 * is inflated from a layout.
 */
package com.jalladex.lib.graphics;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class CGLDCView extends GLSurfaceView {

	public static int surfaceWidth = 480;
	private GLRenderer renderer = null;

	public CGLDCView(Context context, AttributeSet attrs) {
		super(context, attrs);
		renderer = new GLRenderer();
		this.setRenderer(renderer);
	}

}
