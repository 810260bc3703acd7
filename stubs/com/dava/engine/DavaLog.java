/*
 * Stand-in for the game engine's Java log (com.dava.engine.DavaLog): each call is written to
 * android.util.Log under the given tag.
 */
package com.dava.engine;

import android.util.Log;

public final class DavaLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
