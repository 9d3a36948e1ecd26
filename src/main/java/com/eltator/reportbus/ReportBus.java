package com.eltator.reportbus;

import android.content.Context;

import com.eltator.reportbus.async.observer.IMdidObserver;
import com.eltator.reportbus.async.observer.IReportObserver;
import com.eltator.reportbus.util.BusObserver;

import org.json.JSONObject;

/**
 * SDK入口
 */

public final class ReportBus {

    /**
     * Shared across threads. Each event reads it at send time, and Conductor sends a copy of its
     * map.
     */
    private static volatile IGameParam gameParam;
    private static DeviceParam deviceParam;
    private static BusObserver busObserver = new BusObserver();


    /**
     * this method will call back once the sdk is ready
     */
    public interface InitCallback {
        void onSuccess();


        void onFailure(final String msg);
    }


    /**
     * init the sdk
     *
     * @param context  the application context
     * @param driver init settings
     */

    public static void init(Context context, BusDriver driver) {
        // Without a callback, the init result is only visible in the log.
        Inspector.getInspector().check(context, driver, null);
    }


    /**
     * callback 回调方式
     *
     * @param context  the application context
     * @param driver init settings
     * @param callback notified of the init result
     */

    public static void init(Context context, BusDriver driver, InitCallback callback) {
        Inspector.getInspector().check(context, driver, callback);
    }


    /**
     * event tracking
     */
    public static void onBus(String clickID) {
        onBus(clickID, null);
    }


    /**
     * event tracking
     */
    public static void onBus(String clickID, JSONObject additionalParameters) {
        Conductor.onBus(gameParam, clickID, additionalParameters);
    }


    /**
     * long event (determine effective time) tracking
     */
    public static void onIntervalBus(String clickID) {
        onIntervalBus(clickID, null);
    }


    /**
     * long event (determine effective time) tracking
     */
    public static void onIntervalBus(String clickID, JSONObject additionalParameters) {
        Conductor.onIntervalBus(gameParam, clickID, additionalParameters);
    }


    /**
     * pay event tracking
     */
    public static void onPurchase(String clickID, JSONObject additionalParameters) {
        Conductor.onPurchase(gameParam, clickID, additionalParameters);
    }


    /**
     * call it when activity can work
     */
    public static void onLine() {
        Conductor.onLine(gameParam);
    }


    /**
     * call it when activity will be inactive
     */
    public static void offLine() {
        Conductor.offLine();
    }


    public static void addBusObserver(IReportObserver callback) {
        busObserver.add(callback);
    }


    public static void removeBusObserver(IReportObserver callback) {
        busObserver.remove(callback);
    }


    public static void removeBusObservers() {
        busObserver.remove();
    }


    public static BusObserver getBusObserver() {
        return busObserver;
    }


    @Deprecated
    public static void setMdidObserver(Context context, IMdidObserver callBack) {
    }


    /**
     * set heart beat session internal time, if you want to get the online or offline time.
     * 设置统计时长。
     * 是为了能够获取到游戏的在线时长或者离线时长。
     */
    public static void setSessionTime(long heartSessionTime) {
        // Only takes effect after init; values of 60 seconds or less are ignored.
        Conductor.setSessionTime(heartSessionTime);
    }


    /**
     * enable or disable the session reporting.
     */
    public static void skipSession(boolean skipSession) {
        Conductor.skipSession(skipSession);
    }


    /**
     * set game/device basic params
     *
     * @param gameParams set once, later calls merge their params into the first one.
     */
    public static void setGameParam(IGameParam gameParams) {
        // The first non-null object is kept, and later calls copy their entries into it,
        // overwriting equal keys. If the first object's map is null, later calls change nothing.
        if (gameParam == null && gameParams != null) {
            gameParam = gameParams;
        } else if (gameParam != null && gameParam.getGameParams() != null && gameParams != null && gameParams.getGameParams() != null) {
            gameParam.getGameParams().putAll(gameParams.getGameParams());
        }
    }


    /**
     * @return 设备参数对象
     */
    public static DeviceParam getDeviceParam() {
        // Created on first access.
        if (deviceParam == null) {
            deviceParam = new DeviceParam();
        }
        return deviceParam;
    }


    public static IGameParam getGameParam() {
        return gameParam;
    }


    /**
     * 自定义更多参数
     *
     * @param key   键
     * @param value 值
     */
    public static void setExtraParam(String key, String value) {
        // Does nothing before setGameParam. Changes apply only to events sent afterwards, since
        // events already sent carry their own copy.
        if (gameParam != null && gameParam.getGameParams() != null) {
            gameParam.getGameParams().put(key, value);
        }
    }


    /**
     * 移除参数
     *
     * @param key 要删除的key
     */
    public static void removeExtraParam(String key) {
        if (gameParam != null && gameParam.getGameParams() != null) {
            gameParam.getGameParams().remove(key);
        }
    }


    public static void setUserUniqueId(String userId, String userName) {
        if (gameParam != null && gameParam.getGameParams() != null) {
            // A non-empty user_id set here stops Conductor from filling user_id and user_name from
            // the login session.
            gameParam.getGameParams().put("user_id", userId);
            gameParam.getGameParams().put("user_name", userName);
        }
    }


    public static void setOaid(String oaid) {
        if (gameParam != null && gameParam.getGameParams() != null) {
            gameParam.getGameParams().put("oaid", oaid);
        }
    }

}
