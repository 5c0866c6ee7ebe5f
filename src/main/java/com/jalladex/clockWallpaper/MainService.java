/*
 * Android wallpaper service the system binds; every onCreateEngine call builds a fresh drawing
 * engine.
 */
package com.jalladex.clockWallpaper;

import com.jalladex.lib.frmWork.HandleService;

/**
 * The wallpaper service: each engine it hands out is a ClockEngine.
 */
public final class MainService extends HandleService {
	@Override
	public Engine onCreateEngine() {
		return new ClockEngine(this, this);
	}
}
