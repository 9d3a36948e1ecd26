package com.eltator.gamesdk.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The game's channel (agent) and site ids, from its manifest meta-data and from its assets.
 */
public class CommonFunctionUtils {

    /**
     * The assets file that a channel's package carries: agent_id=... and site_id=...
     */
    private static final String CHANNEL_FILE = "eltator_channel.properties";

    public static String getAgentId(Context context) {
        return TWHttpUtils.getStringFromMetaData(context, "ELTATOR_AGENTID");
    }

    public static String getSiteId(Context context) {
        return TWHttpUtils.getStringFromMetaData(context, "ELTATOR_SITEID");
    }

    public static String getAssetsAgentId(Context context) {
        return getAssetsValue(context, "agent_id");
    }

    public static String getAssetsSiteId(Context context) {
        return getAssetsValue(context, "site_id");
    }

    private static String getAssetsValue(Context context, String key) {
        try (InputStream in = context.getAssets().open(CHANNEL_FILE)) {
            Properties properties = new Properties();
            properties.load(in);
            return properties.getProperty(key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
