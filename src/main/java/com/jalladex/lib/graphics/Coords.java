package com.jalladex.lib.graphics;

/**
 * Plain mutable pair of x and y offsets.
 */
public final class Coords {
	public float offsetX;
	public float offsetY;
}
