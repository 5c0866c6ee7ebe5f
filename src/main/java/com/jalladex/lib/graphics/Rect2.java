/*
 * Float rectangle whose four public fields callers read and write directly; reset() zeroes them
 * all at once.
 */
package com.jalladex.lib.graphics;

/**
 * Mutable rectangle: position and size.
 */
public final class Rect2 {
	public float x;
	public float y;
	public float width;
	public float height;

	public Rect2() {
	}

	public Rect2(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final void reset() {
		x = y = width = height = 0;
	}
}
