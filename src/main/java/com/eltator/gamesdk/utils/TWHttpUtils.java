package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class TWHttpUtils {

    /**
     * @return the app's manifest meta-data, or null when it has none
     */
    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("TWHttpUtils", e.getMessage());
            return null;
        }
    }

    /**
     * @return the int meta-data under key, 0 when absent
     */
    public static int getIntFromMetaData(Context context, String key) {
        Bundle metaData = getMetaData(context);
        return metaData == null ? 0 : metaData.getInt(key, 0);
    }

    /**
     * @return the meta-data under key as text, "" when absent
     */
    public static String getStringFromMetaData(Context context, String key) {
        Bundle metaData = getMetaData(context);
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
