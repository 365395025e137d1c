/*
 * Writes log lines to Android's Log under one fixed tag, through many aliases. log, debug and d
 * write debug lines; logInfo, info and i write info lines; e and error write error lines; w and
 * warn write warnings; v and verbose write verbose lines. The Throwable forms log the exception's
 * text with its stack trace at error level, except warn(msg, e), which logs it as a warning.
 */
package com.jaltalor.common;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "Jaltalor";

    public static void log(String msg) { Log.d(TAG, msg); }

    public static void logInfo(String msg) { Log.i(TAG, msg); }

    /**
     * String.valueOf turns a null throwable into the text null instead of failing.
     */
    public static void logException(Throwable e) { Log.e(TAG, String.valueOf(e), e); }

    public static void exception(Throwable e) { logException(e); }

    public static void i(String msg) { Log.i(TAG, msg); }

    public static void d(String msg) { Log.d(TAG, msg); }

    public static void e(String msg) { Log.e(TAG, msg); }

    public static void e(Throwable e) { logException(e); }

    public static void w(String msg) { Log.w(TAG, msg); }

    public static void v(String msg) { Log.v(TAG, msg); }

    public static void verbose(String msg) { Log.v(TAG, msg); }

    public static void debug(String msg) { Log.d(TAG, msg); }

    public static void error(String msg) { Log.e(TAG, msg); }

    public static void warn(String msg) { Log.w(TAG, msg); }

    public static void warn(String msg, Throwable e) { Log.w(TAG, msg, e); }

    public static void info(String msg) { Log.i(TAG, msg); }
}
