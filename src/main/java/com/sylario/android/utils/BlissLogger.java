/*
 * Passes messages to android.util.Log at verbose, debug, info and error levels. String.valueOf
 * turns a null message into the text "null".
 */
package com.sylario.android.utils;

import android.util.Log;

/**
 * Logging through android.util.Log with the given tag.
 */
public class BlissLogger {

    public static void v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * Log prints the throwable's stack trace after the message.
     */
    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
