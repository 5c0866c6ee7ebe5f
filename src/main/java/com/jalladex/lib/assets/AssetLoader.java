/*
 * Reads a whole packaged asset into a byte array through the Android context that setContext
 * stored; any failure to open or read is logged and gives null.
 */
package com.jalladex.lib.assets;

import android.content.Context;

import com.jalladex.lib.LibUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class AssetLoader {
    private static Context context;

    public static void setContext(Context context) {
        AssetLoader.context = context;
    }

    /**
     * setContext must have run first; with no context the null dereference is caught, logged, and
     * null is returned.
     */
    public static byte[] loadAsset(String name) {
        byte[] bytes = null;
        try {
            InputStream is = context.getAssets().open(name);
            if (is != null) {
                // read the whole asset, however few bytes each read returns
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Stops when read returns -1 at the end of the stream.
                for (int n; (n = is.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
                bytes = out.toByteArray();
                is.close();
            }
        } catch (Exception e) {
            LibUtils.logException(e);
            bytes = null;
        }
        return bytes;
    }
}
