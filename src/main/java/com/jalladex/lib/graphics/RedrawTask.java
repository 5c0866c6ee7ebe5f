/*
 * Runnable that repaints the given engine's wallpaper surface through drawFrame when run.
 */
package com.jalladex.lib.graphics;

final class RedrawTask implements Runnable {
	final ScaledWallpaperEngine engine;

	RedrawTask(ScaledWallpaperEngine engine) {
		this.engine = engine;
	}

	public final void run() {
		engine.drawFrame();
	}
}
