package com.jalladex.lib.graphics;

/**
 * Plain mutable pair of a width and a height.
 */
public final class Coords {
	public float width;
	public float height;
}
