package com.jalladex.clockWallpaper;

import com.jalladex.lib.frmWork.FrameEngine;
import com.jalladex.lib.frmWork.GameLoop;

public final class ClockEngine extends FrameEngine {
	final MainService service0;
	
	public ClockEngine (MainService service, MainService service1) {
		super(service, service1, "jalladexClockSetting");
		service0 = service;
	}
	
	/**
	 * Each call builds a new SceneFactory bound to this engine and the current MainService
	 * instance.
	 */
	@Override
	public final GameLoop createGameLoop() {
		return new SceneFactory((MainService)MainService.getInstance(), this);
	}
}
