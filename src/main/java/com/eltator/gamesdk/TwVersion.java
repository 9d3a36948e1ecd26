/*
 * Returns the SDK's fixed version name and version code through static getters.
 */
package com.eltator.gamesdk;

/**
 * The SDK's version.
 */
public class TwVersion {

    private static final String VERSION_NAME = "1.0.0";
    private static final int VERSION_CODE = 1;

    public static String getVersionName() {
        return VERSION_NAME;
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }
}
