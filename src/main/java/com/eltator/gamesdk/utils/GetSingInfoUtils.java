/*
 * Hashes the app's first signing certificate with the named algorithm and returns the digest as
 * uppercase hex. Any failure, such as a missing package or an algorithm the platform lacks, is
 * logged and yields "".
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Digests of the app's signing certificate, "" when it has none.
 */
public class GetSingInfoUtils {

    public static String signatureMD5(Context context) {
        return signature(context, "MD5");
    }

    public static String signatureSHA1(Context context) {
        return signature(context, "SHA1");
    }

    public static String signatureSHA256(Context context) {
        return signature(context, "SHA256");
    }

    private static String signature(Context context, String algorithm) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // Only the first signature is hashed; a null or empty array returns "" rather than
            // throwing.
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns negative bytes into 0 to 255, so each byte prints as
                // exactly two hex digits, e.g. -1 becomes FF.
                builder.append(String.format("%02X", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            LogUtil.e("GetSingInfoUtils", e.getMessage());
            return "";
        }
    }
}
