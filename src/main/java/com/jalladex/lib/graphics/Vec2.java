/*
 * Mutable float point; the copy constructor copies both coordinates.
 */
package com.jalladex.lib.graphics;

public final class Vec2 {
	public float x;
	public float y;

	public Vec2(int intX, int intY) {
		x = intX;
		y = intY;
	}

	public Vec2()
	{
		x = 0;
		y = 0;
	}

	public Vec2(Vec2 other)
	{
		x = other.x;
		y = other.y;
	}
}
