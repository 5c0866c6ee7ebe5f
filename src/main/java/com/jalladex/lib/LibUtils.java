/*
 * Small shared helpers: a clock-seeded random generator, and writing an exception with its stack
 * trace to the Android error log.
 */
package com.jalladex.lib;

import android.util.Log;

import java.util.Random;

public final class LibUtils {
    private static Random random;

    public static void seedRandom() {
        random = new Random();
        // Seeded with the current time in milliseconds, so runs started at different times draw
        // different sequences.
        random.setSeed(System.currentTimeMillis());
    }

    public static void logException(Exception e) {
        if (e != null) {
            StackTraceElement[] trace = e.getStackTrace();
            if (trace != null) {
                String info = "Exception =" + e.toString();
                // Null entries in the trace are skipped; a null exception or a null trace logs
                // nothing at all.
                for (int i = 0; i < trace.length; i++) {
                    if (trace[i] != null) {
                        info += "\n\tat " + trace[i];
                    }
                }
                Log.e("LibUtils", info);
            }
        }
    }

    public static void reportAssert() {
        try {
            // Thrown only to capture the caller's stack, which then goes to the log and to
            // standard error.
            throw new Exception("ASSERT");
        } catch (Exception e) {
            logException(e);
            e.printStackTrace();
        }
    }
}
