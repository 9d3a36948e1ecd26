/*
 * Gathers static helpers shared by the SDK's parts. They check manifest permissions, validate
 * timeouts, hash text with MD5, test connectivity and build URL-encoded form bodies. No state is
 * kept between calls.
 */
package com.eltator.reportbus.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Checks and helpers that the SDK's parts share.
 */
public final class MilitaryBox {

    /**
     * Both groups must be listed in the manifest for the single-argument check below to pass.
     */
    public static final String[] INTERNET = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * @return whether every permission of the group is requested in the app's manifest
     */
    public static boolean isPermissionGroupRequested(Context context, String[] group) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // An app whose manifest requests no permissions at all yields null here rather than an
            // empty array.
            if (info.requestedPermissions == null) {
                return false;
            }
            // All of the group must be present; one missing entry gives false, and the order of
            // entries does not matter.
            return Arrays.asList(info.requestedPermissions).containsAll(Arrays.asList(group));
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e);
            return false;
        }
    }

    /**
     * @return whether all the groups that the SDK needs are requested
     */
    public static boolean isPermissionGroupRequested(Context context) {
        // Short-circuits: when INTERNET fails, STORAGE is never looked up.
        return isPermissionGroupRequested(context, INTERNET) && isPermissionGroupRequested(context, STORAGE);
    }

    /**
     * @return the duration in milliseconds
     * @throws IllegalArgumentException when it is negative, too large, or rounds to zero
     */
    public static long checkDuration(String name, long duration, TimeUnit unit) {
        if (duration < 0) throw new IllegalArgumentException(name + " < 0");
        // For example, 30 SECONDS gives 30000 and 0 of any unit gives 0, which is allowed.
        long millis = unit.toMillis(duration);
        // Integer.MAX_VALUE milliseconds is about 24.8 days; any longer span is refused.
        if (millis > Integer.MAX_VALUE) throw new IllegalArgumentException(name + " too large.");
        // A positive value that truncates to 0, such as 500 MICROSECONDS, is refused so that it
        // does not silently become "no timeout".
        if (millis == 0 && duration > 0) throw new IllegalArgumentException(name + " too small.");
        return millis;
    }

    public static String getMD5String(String text) {
        try {
            // MD5 yields 16 bytes, so the result is always 32 lowercase hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, so byte -1 prints as
                // "ff" in two digits.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is treated as unreachable and rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * @return the params as a form body: key=value pairs, URL-encoded, joined by &amp;
     */
    public static String getParams(HashMap<String, String> map) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // An entry with a null value is left out entirely, so {"a":"x y","b":null} gives
            // "a=x+y".
            if (entry.getValue() == null) {
                continue;
            }
            // The separator goes only between pairs, so an empty map, or one whose values are all
            // null, gives "".
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Pairs follow HashMap iteration order, not insertion order; URLEncoder turns spaces
            // into "+".
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }
}
