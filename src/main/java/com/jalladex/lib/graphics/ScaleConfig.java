/*
 * Global display scale, read by touch mapping, sprite drawing and tile splitting.
 */
package com.jalladex.lib.graphics;

public final class ScaleConfig {
	public static float scale = 1;
}
