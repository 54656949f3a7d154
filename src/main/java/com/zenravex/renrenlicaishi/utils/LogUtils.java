/*
 * Writes error-level log lines only while the static flag, on by default, stays true; setDebugable
 * switches it for every caller.
 */
package com.zenravex.renrenlicaishi.utils;

import android.util.Log;

public class LogUtils {
    private static boolean debugAble = true;

    public static void setDebugable(boolean debugable) {
        debugAble = debugable;
    }

    public static void e(final String TAG, final String data) {
        if (debugAble) {
            Log.e(TAG, data);
        }
    }
}
