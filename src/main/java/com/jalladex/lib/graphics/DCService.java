/*
 * Abstract base for wallpaper services that adds nothing to WallpaperService.
 */
package com.jalladex.lib.graphics;

import android.service.wallpaper.WallpaperService;

public abstract class DCService extends WallpaperService{
}
