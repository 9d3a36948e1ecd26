/*
 * Reads the OS, app version and free memory as strings for events. Every method except getOs goes
 * through the application that Inspector holds, so Inspector must be initialised first. When the
 * package can't be found, both version values come back as "".
 */
package com.eltator.reportbus;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.eltator.reportbus.util.Logger;

/**
 * The device's and the app's parameters, read from the application that init keeps.
 */
public class DeviceParam {

    public static String getOs() {
        return "android " + Build.VERSION.RELEASE;
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static String getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        // Example: versionCode 12 becomes "12"; a missing package gives "" rather than "null".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    /**
     * @return the memory that the system has left, in bytes
     */
    public static String getRemainMemory() {
        ActivityManager manager = (ActivityManager) Inspector.getInspector().getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);
        // availMem is the memory the whole system has free at the time of the call, not what this
        // app uses.
        return String.valueOf(memoryInfo.availMem);
    }

    private static PackageInfo getPackageInfo() {
        Context context = Inspector.getInspector().getApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e);
            return null;
        }
    }
}
