/*
 * Stores the context and passes it on to AssetLoader, so init must run before any asset is loaded.
 */
package com.jalladex.lib.assets;

import android.content.Context;

public final class AssetsInit {
    private static Context context;

    public static void init(Context context) {
        AssetsInit.context = context;
        AssetLoader.setContext(context);
    }
}
