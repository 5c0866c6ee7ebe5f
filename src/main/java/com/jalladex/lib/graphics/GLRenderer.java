/*
 * Renders with OpenGL ES 1.0 for a GLSurfaceView. At surface creation it sets fixed state and
 * uploads one texture from the asset test.png, and on resize it fits a perspective projection to
 * the aspect ratio. Each frame it clears the screen, places the camera, binds that texture and
 * applies a rotation based on the time. textureId links the texture created at startup to drawing.
 */
package com.jalladex.lib.graphics;

import android.graphics.Bitmap;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.os.SystemClock;

import com.jalladex.lib.assets.AssetLoader;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class GLRenderer implements GLSurfaceView.Renderer {

	private int textureId;
	
	@Override
	public final void onDrawFrame(GL10 aGL) {
	        
		// Each frame switches the texture environment to MODULATE, replacing the REPLACE mode set
		// at creation.
		GLES10.glTexEnvx(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);

		GLES10.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		GLES10.glMatrixMode(GL11.GL_MODELVIEW);
		GLES10.glLoadIdentity();
		// The camera sits at z = -5 looking at the origin, which lies inside the 3 to 7 depth
		// range of the frustum set in onSurfaceChanged.
		GLU.gluLookAt(aGL, 0, 0, -5, 0f, 0f, 0f, 0f, 1f, 0f);


		/*
		 * Vertex Buffer
		 */
		GLES10.glEnableClientState(GL11.GL_VERTEX_ARRAY);

		
		/*
		 * Texture coordinates
		 */
		GLES10.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);

		
		/*
		 * Texture Buffer
		 */
		GLES10.glActiveTexture(GL11.GL_TEXTURE0);
		GLES10.glBindTexture(GL11.GL_TEXTURE_2D, textureId);
		// These REPEAT wrap modes override the CLAMP_TO_EDGE modes set at creation for the same
		// texture.
		GLES10.glTexParameterx(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_REPEAT);
		GLES10.glTexParameterx(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_REPEAT);


		/*
		 * Rotate around the z axis, one turn every four seconds
		 */

		long time = SystemClock.uptimeMillis() % 4000L;
		// The angle grows by 0.09 degrees per ms, e.g. time 1000 gives 90 degrees and 3999 gives
		// just under 360.
		float angle = 0.090f * time;

		GLES10.glRotatef(angle, 0, 0, 1.0f);


	}

	@Override
	public final void onSurfaceChanged(GL10 aGL, int aWidth, int aHeight)
	{
		GLES10.glViewport(0, 0, aWidth, aHeight);

		// The frustum spans minus to plus ratio horizontally and -1 to 1 vertically, e.g. 800x480
		// gives about ±1.67.
		float aspectRatio = (float) aWidth / aHeight;
		GLES10.glMatrixMode(GL11.GL_PROJECTION);
		GLES10.glLoadIdentity();
		GLES10.glFrustumf(-aspectRatio, aspectRatio, -1, 1, 3, 7);
	}
	
	@Override
	public final void onSurfaceCreated(GL10 aGL, EGLConfig aEGLConfig) {
		GLES10.glDisable(GL11.GL_DITHER);

		/*
		 * Some one-time OpenGL initialization can be made here
		 */
		GLES10.glHint(GL11.GL_PERSPECTIVE_CORRECTION_HINT, GL11.GL_FASTEST);

		GLES10.glClearColor(.5f, .5f, .5f, 1);
		GLES10.glShadeModel(GL11.GL_SMOOTH);
		GLES10.glEnable(GL11.GL_DEPTH_TEST);

		GLES10.glEnable(GL11.GL_TEXTURE_2D);

		int[] textures = new int[1];
		GLES10.glGenTextures(1, textures, 0);
		textureId = textures[0];
		GLES10.glBindTexture(GL11.GL_TEXTURE_2D, textureId);
		
		
		GLES10.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
		GLES10.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);

		GLES10.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP_TO_EDGE);
		GLES10.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP_TO_EDGE);

		GLES10.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_REPLACE);

		Bitmap bitmap;
		byte[] bytes;

		bytes = AssetLoader.loadAsset("test.png");
		bitmap = BitmapUtil.decode(bytes);
		GLUtils.texImage2D(GL11.GL_TEXTURE_2D, 0, bitmap, 0);
		// The bitmap is released once texImage2D has copied it into the texture.
		bitmap.recycle();

	}

}
