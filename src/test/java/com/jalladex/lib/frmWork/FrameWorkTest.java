/*
 * Checks small framework contracts outside a running wallpaper: how SceneFactory answers an
 * unknown screen, what ClockScene.handleEvent returns, and when an Animator with default behaviour
 * stops.
 */
package com.jalladex.lib.frmWork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalladex.clockWallpaper.ClockScene;
import com.jalladex.clockWallpaper.SceneFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameWorkTest {
	@Test
	public void unknownScreenEndsTheLoop() {
		// An unknown screen id gives -1, which ends the loop.
		assertEquals(-1, new SceneFactory(null, null).runScreen(2));
	}

	@Test
	public void handledEventsAreReported() {
		ClockScene scene = new ClockScene();
		// handleEvent returns 1 when the event was handled and 0 otherwise.
		assertEquals(1, scene.handleEvent(21, 5000, 0));
		assertEquals(0, scene.handleEvent(8, 10, 10));
		assertEquals(0, scene.handleEvent(99, 0, 0));
		scene.removeAllItems();
	}

	@Test
	public void animatorRunsUntilItFinishes() {
		Animator animator = new Animator() {};
		assertTrue(animator.isAnimating());
		// The first advance returns true and finishes it; after that it reports not animating and
		// advance returns false.
		assertTrue(animator.advance());
		assertFalse(animator.isAnimating());
		assertFalse(animator.advance());
	}
}
