/*
 * Static entry points that turn game events into messages for the RoadWorker created at init. Each
 * event method first checks Inspector initialization and non-null game params, then works on a
 * clone of the shared parameter map. It stamps click_id, trace and click_time, fills user identity
 * from the current session when the map lacks it, attaches extra JSON as a string, and posts the
 * map with a message kind. The session setters change the live BusDriver held by Inspector, so
 * they only take effect after init.
 */
package com.eltator.reportbus;

import android.content.Context;
import android.text.TextUtils;

import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.reportbus.async.RoadWorker;
import com.eltator.reportbus.async.observer.IMdidObserver;
import com.eltator.reportbus.util.Logger;

import java.util.HashMap;

import org.json.JSONObject;

public class Conductor {

    /**
     * Kept as an empty method; it does nothing with its arguments.
     */
    @Deprecated
    public static void setMdidObserver(Context context, IMdidObserver callBack) {

    }


    /**
     * Reaches the driver that init stored; before init the value is dropped, not remembered for
     * later, and values of 60 seconds or less are ignored by the driver.
     */
    public static void setSessionTime(long heartSessionTime) {
        if (!Inspector.getInspector().isInitialized()) {
            Logger.i("it's not Initialized!");
            return;
        }
        Inspector.getInspector().getDriver().setSessionTime(heartSessionTime);
    }


    public static void skipSession(boolean skipSession) {
        if (!Inspector.getInspector().isInitialized()) {
            Logger.i("it's not Initialized!");
            return;
        }
        Inspector.getInspector().getDriver().setSkipSession(skipSession);
    }


    /**
     * roadWorker is only assigned by ReportBus.init, so before it the call is dropped with a log
     * line.
     */
    public static void onBus(IGameParam gameParam, String clickID, JSONObject additionalParameters) {
        if (!Inspector.getInspector().isInitialized()) {
            Logger.i("it's not Initialized!");
            return;
        }
        if (gameParam == null || gameParam.getGameParams() == null) {
            Logger.e("GameParams are null");
            return;
        }
        // The clone keeps later edits to the shared map, such as setExtraParam or setUserUniqueId,
        // out of an event already queued, and the puts below touch only this copy.
        HashMap<String, String> gameParamMap = (HashMap<String, String>) gameParam.getGameParams().clone();
        gameParamMap.put("click_id", clickID);
        gameParamMap.put("trace", ActionParam.Value.USUALLY_TRACE);
        gameParamMap.put("click_time", String.valueOf(ActionParam.Value.getCurrentTime()));
        // Session identity is used only when user_id is absent or empty and the session uid is
        // non-empty; user_name is then overwritten too, while an existing user_id leaves user_name
        // untouched.
        if (!gameParamMap.containsKey("user_id") || TextUtils.isEmpty(gameParamMap.get("user_id"))) {
            if (!TextUtils.isEmpty(TwBaseInfo.gSessionObj.getUid())) {
                gameParamMap.put("user_id", TwBaseInfo.gSessionObj.getUid());
                gameParamMap.put("user_name", TwBaseInfo.gSessionObj.getUname());
            }
        }
        if (additionalParameters != null) {
            // Stored as JSON text because the map holds string values only.
            gameParamMap.put("additional_parameters", additionalParameters.toString());
        }
        // Posted as MSG_RIGHT_NOW; onIntervalBus builds the same map but posts MSG_INTERVAL.
        Inspector.getInspector().getRoadWorker().deliverMessage(RoadWorker.RenderHorn.MSG_RIGHT_NOW, gameParamMap);
    }


    public static void onIntervalBus(IGameParam gameParam, String clickID, JSONObject additionalParameters) {
        if (!Inspector.getInspector().isInitialized()) {
            Logger.i("it's not Initialized!");
            return;
        }
        if (gameParam == null || gameParam.getGameParams() == null) {
            Logger.e("GameParams are null");
            return;
        }
        HashMap<String, String> gameParamMap = (HashMap<String, String>) gameParam.getGameParams().clone();
        gameParamMap.put("click_id", clickID);
        gameParamMap.put("trace", ActionParam.Value.USUALLY_TRACE);
        gameParamMap.put("click_time", String.valueOf(ActionParam.Value.getCurrentTime()));
        if (!gameParamMap.containsKey("user_id") || TextUtils.isEmpty(gameParamMap.get("user_id"))) {
            if (!TextUtils.isEmpty(TwBaseInfo.gSessionObj.getUid())) {
                gameParamMap.put("user_id", TwBaseInfo.gSessionObj.getUid());
                gameParamMap.put("user_name", TwBaseInfo.gSessionObj.getUname());
            }
        }
        if (additionalParameters != null) {
            gameParamMap.put("additional_parameters", additionalParameters.toString());
        }
        Inspector.getInspector().getRoadWorker().deliverMessage(RoadWorker.RenderHorn.MSG_INTERVAL, gameParamMap);
    }


    public static void onPurchase(IGameParam gameParam, String clickID, JSONObject additionalParameters) {
        if (!Inspector.getInspector().isInitialized()) {
            Logger.i("it's not Initialized!");
            return;
        }
        if (gameParam == null || gameParam.getGameParams() == null) {
            Logger.e("GameParams are null");
            return;
        }
        HashMap<String, String> gameParamMap = (HashMap<String, String>) gameParam.getGameParams().clone();
        gameParamMap.put("click_id", clickID);
        // Differs from onBus only in this trace value; it is posted with the same MSG_RIGHT_NOW
        // kind.
        gameParamMap.put("trace", ActionParam.Value.PAY_TRACE);
        gameParamMap.put("click_time", String.valueOf(ActionParam.Value.getCurrentTime()));
        if (!gameParamMap.containsKey("user_id") || TextUtils.isEmpty(gameParamMap.get("user_id"))) {
            if (!TextUtils.isEmpty(TwBaseInfo.gSessionObj.getUid())) {
                gameParamMap.put("user_id", TwBaseInfo.gSessionObj.getUid());
                gameParamMap.put("user_name", TwBaseInfo.gSessionObj.getUname());
            }
        }
        if (additionalParameters != null) {
            gameParamMap.put("additional_parameters", additionalParameters.toString());
        }
        Inspector.getInspector().getRoadWorker().deliverMessage(RoadWorker.RenderHorn.MSG_RIGHT_NOW, gameParamMap);
    }


    public static void onLine(IGameParam gameParam) {
        if (!Inspector.getInspector().isInitialized()) {
            Logger.i("it's not Initialized!");
            return;
        }
        if (gameParam == null || gameParam.getGameParams() == null) {
            Logger.e("GameParams are null");
            return;
        }
        // Online events carry only the base params: no click_id, trace, click_time or user
        // fill-in.
        HashMap<String, String> gameParamMap = (HashMap<String, String>) gameParam.getGameParams().clone();
        Inspector.getInspector().getRoadWorker().deliverMessage(RoadWorker.RenderHorn.MSG_ONLINE, gameParamMap);
    }


    public static void offLine() {
        if (!Inspector.getInspector().isInitialized()) {
            Logger.i("it's not Initialized!");
            return;
        }
        // Offline carries no payload, so the worker receives null as the map.
        Inspector.getInspector().getRoadWorker().deliverMessage(RoadWorker.RenderHorn.MSG_OFFLINE, null);
    }
}
