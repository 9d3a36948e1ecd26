/*
 * Wraps android.util.Log under one fixed tag, with a single switch that silences debug and info
 * output but never errors.
 */
package com.eltator.reportbus.util;

import android.util.Log;

/**
 * The SDK's log: d and i are written only while DEBUG, errors always.
 */
public final class Logger {

    private static final String TAG = "ReportBus";

    /**
     * Volatile, so a change made on any thread is seen by the very next log call on every other
     * thread.
     */
    public static volatile boolean DEBUG = false;

    public static void d(String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into the text "null" rather than handing null to
            // Log.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable throwable) {
        // The throwable must not be null; when its message is null, the text "null" is logged
        // together with its stack trace.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, String.valueOf(msg), throwable);
    }
}
