package com.zhaojin.utils;

import android.util.Log;

/**
 * Stand-in for the com.zhaojin UI/utility library, which no registry serves: logging through
 * android.util.Log.
 */
public class LogUtils {

    /**
     * Logs at error level. A null message (callers pass e.getMessage()) is logged as "null", since
     * Log itself throws on null.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
