package com.eltator.gamesdk.internal;

import com.eltator.reportbus.util.MilitaryBox;

/**
 * MD5 hex digests. The SDK ships no native library, so the native form is the Java one.
 */
public class MD5 {

    public static String getMD5String(String text) {
        return MilitaryBox.getMD5String(text);
    }

    public static String getNativeMD5String(String text) {
        return getMD5String(text);
    }
}
