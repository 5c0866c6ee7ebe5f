/*
 * Wires the clock into the frame engine: the constructor keeps the service, and createGameLoop
 * builds a SceneFactory from the MainService singleton and this engine.
 */
package com.jalladex.clockWallpaper;

import com.jalladex.lib.frmWork.FrameEngine;
import com.jalladex.lib.frmWork.GameLoop;

public final class ClockEngine extends FrameEngine {
	final MainService service;
	
	public ClockEngine (MainService service, MainService context) {
		super(service, context, "jalladexClockSetting");
		this.service = service;
	}
	
	@Override
	public final GameLoop createGameLoop() {
		return new SceneFactory((MainService)MainService.getInstance(), this);
	}
}
