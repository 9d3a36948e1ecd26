/*
 * Supplies the fixed game and device parameters that ReportBus uses, built from SDK globals,
 * manifest metadata, helper utilities and shared preferences. The map is built on the first
 * getGameParams call and cached; later calls return the same instance after refreshing its
 * request_id entry.
 */
package com.eltator.logreport.sdk;

import android.app.Application;

import com.eltator.gamesdk.TwVersion;
import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.GetSingInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.reportbus.DeviceParam;
import com.eltator.reportbus.IGameParam;
import com.eltator.reportbus.Inspector;

import java.util.HashMap;
import java.util.Random;

public class GameParam implements IGameParam {

    /**
     * Null until the first call; after that the same map is returned and mutated, so anything a
     * caller puts into it persists.
     */
    private HashMap<String, String> gameParams;

    @Override
    public HashMap<String, String> getGameParams() {
        if (gameParams != null) {
            // request_id is the MD5 of the app key, the current time in milliseconds and a random
            // int from 0 to 65534. For example, key k, time 1000 and random 42 hash the string
            // k100042.
            gameParams.put("request_id", MD5.getMD5String(TwBaseInfo.gAppKey + System.currentTimeMillis() + new Random().nextInt(65535)));
            return gameParams;
        }
        // Takes the Application held by ReportBus's Inspector as the context for every lookup
        // below.
        Application context = Inspector.getInspector().getApplication();
        gameParams = new HashMap<String, String>();
        gameParams.put("appid", TwBaseInfo.gAppId);
        gameParams.put("app_key", TwBaseInfo.gAppKey);
        // kdVersion and sdk_version both carry the SDK version name, just as version and
        // app_version below both carry the app version name.
        gameParams.put("kdVersion", TwVersion.getVersionName());
        gameParams.put("sdk_version", TwVersion.getVersionName());
        gameParams.put("sdk_version_code", String.valueOf(TwVersion.getVersionCode()));
        // The ELTATOR_CHANNELID metadata value is read as an int and stored as text.
        gameParams.put("mtype", String.valueOf(TWHttpUtils.getIntFromMetaData(context, "ELTATOR_CHANNELID")));
        gameParams.put("agent_id", CommonFunctionUtils.getAgentId(context));
        gameParams.put("placeid", CommonFunctionUtils.getSiteId(context));
        gameParams.put("assets_agent_id", CommonFunctionUtils.getAssetsAgentId(context));
        gameParams.put("assets_placeid", CommonFunctionUtils.getAssetsSiteId(context));
        // Three signature digests from GetSingInfoUtils are stored under matching keys.
        String signatureMD5 = GetSingInfoUtils.signatureMD5(context);
        String signatureSHA1 = GetSingInfoUtils.signatureSHA1(context);
        String signatureSHA256 = GetSingInfoUtils.signatureSHA256(context);
        gameParams.put("signatureMD5", signatureMD5);
        gameParams.put("signatureSHA1", signatureSHA1);
        gameParams.put("signatureSHA256", signatureSHA256);
        gameParams.put("os", DeviceParam.getOs());
        String appVersionName = DeviceParam.getAppVersionName();
        gameParams.put("version", appVersionName);
        gameParams.put("app_version", appVersionName);
        gameParams.put("app_version_code", DeviceParam.getAppVersionCode());
        gameParams.put("trace_id", TwHttpUtils.getInstance().getTraceId());
        // Falls back to an empty string when no media site id has been saved.
        gameParams.put("media_site_id", (String) SPUtils.get(context,SPUtils.MEDIA_SITE_ID,""));
        return gameParams;
    }
}
