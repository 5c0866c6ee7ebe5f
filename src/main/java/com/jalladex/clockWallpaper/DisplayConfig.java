/*
 * Static holder for display values: setScreenSize records the pixel size and reads the display
 * density from the context's resources, while the design size and text scale are fixed defaults.
 */
package com.jalladex.clockWallpaper;

import android.content.Context;

public final class DisplayConfig {
    public static boolean enabled = true;
    
    public static float textScale = 33f;
    
    /** Screen design size */
    public static int designWidth = 640;
    public static int designHeight = 1140;
    
    /** Screen real size in pixels */
    public static int screenWidth;
    public static int screenHeight;
    
    private static float density;

    public static void reset() {
    }

    public static void setScreenSize(Context c, int w, int h) {
        DisplayConfig.screenWidth = w;
        DisplayConfig.screenHeight = h;
        
        density = c.getResources().getDisplayMetrics().density;
    }
}
