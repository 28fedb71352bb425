package com.lorsavex.sdk.util;

import android.util.Log;

/**
 * The SDK's verbose log, written only while debuggable.
 */
public class CLog {
    private static boolean debuggable;

    public static void setDebuggable(boolean debuggable) {
        CLog.debuggable = debuggable;
    }

    public static void v(String msg) {
        if (debuggable) {
            Log.v("CloudOpenAPI", msg);
        }
    }
}
