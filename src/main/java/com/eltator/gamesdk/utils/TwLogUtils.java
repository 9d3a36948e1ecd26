/*
 * Logs info-level messages under the tag "eltator", printing null as "null".
 */
package com.eltator.gamesdk.utils;

import android.util.Log;

public class TwLogUtils {

    private static final String TAG = "eltator";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
