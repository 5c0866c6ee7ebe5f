/*
 * Game loop for the wallpaper, which starts on screen 1, the clock scene, and keeps running
 * screens until the next screen number is no longer positive.
 */
package com.jalladex.clockWallpaper;

import com.jalladex.lib.frmWork.GameLoop;
import com.jalladex.lib.frmWork.TimedScreen;

/*
 * Handles creation and switching of the different screens.
 */
public final class SceneFactory extends GameLoop {
	
	/** Owning service */
	private MainService service;
	
	public SceneFactory(MainService service, ClockEngine engine) {
		super(engine);
		this.service = service;		
	}
	
	protected final TimedScreen createScreen(int screen) {
		ClockScene scene = null;
		
		// Any number other than 1 returns null.
		switch (screen) {
		case 1:
			scene = new ClockScene();
			break;
		}
		
		return scene;
	}
	
	protected final void setup() {
		super.setup();
		DisplayConfig.reset();
	}
	
	protected final void loop() {
		int screen = 1;
		
		// Main game loop
		while (screen > 0) {
			// The loop ends as soon as runScreen returns zero or a negative number.
			screen = runScreen(screen);
		}
	}
}
