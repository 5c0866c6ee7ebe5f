/*
 * Builds a CGLDCView, takes its private renderer by reflection, and runs it through surface
 * created, surface changed and one frame with a GL10 whose every call returns null; the test
 * passes if none of these throws.
 */
package com.jalladex.lib.graphics;

import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.jalladex.lib.assets.AssetsInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class CGLDCViewTest {
	@Test
	public void rendererLoadsItsTextureAndDraws() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Asset setup comes before the view, since the renderer loads its texture from the assets.
		AssetsInit.init(context);
		CGLDCView view = new CGLDCView(context, Robolectric.buildAttributeSet().build());
		Field field = CGLDCView.class.getDeclaredField("renderer");
		field.setAccessible(true);
		GLRenderer renderer = (GLRenderer) field.get(view);
		assertNotNull(renderer);
		// The GL context that GLU.gluLookAt calls; the GLES10 calls are Robolectric's no-op natives.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> null);
		renderer.onSurfaceCreated(gl, null);
		// Order follows GLSurfaceView's renderer lifecycle, with an 800 x 480 surface.
		renderer.onSurfaceChanged(gl, 800, 480);
		renderer.onDrawFrame(gl);
	}
}
