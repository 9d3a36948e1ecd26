/*
 * Bridges the game SDK's reporting hooks to the ReportBus analytics library. onCreateReport
 * initialises ReportBus once and supplies game parameters and session settings. It also registers
 * an observer that reacts to heartbeat responses, and after a one-second delay it sends a
 * first-start or later-start event. Later, onReport routes actions to session, purchase, heartbeat
 * or generic bus calls. onLoginResult and onLogoutResult flip isLogin, which gates the online
 * pings sent from the session and heartbeat actions.
 */
package com.eltator.logreport.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.logreport.impl.AbstractReporter;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.AuthenticationEvent;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwLogUtils;
import org.greenrobot.eventbus.EventBus;
import com.eltator.reportbus.BusDriver;
import com.eltator.reportbus.ReportBus;
import com.eltator.reportbus.async.observer.IReportObserver;
import com.eltator.reportbus.util.Logger;
import com.eltator.reportbus.util.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class BusReporter extends AbstractReporter {
    /**
     * True between onLoginResult and onLogoutResult; only then do SDK_SESSION and SDK_HEARD
     * actions call ReportBus.onLine.
     */
    private boolean isLogin = false;
    /**
     * Session defaults are skipping on and a 60000 ms session time; both are pushed to ReportBus
     * at creation and replaced when an SDK_SESSION action arrives.
     */
    private boolean skipSession = true;
    private long sessionTime = 60000;

    private void initBusReporter(Context context) {
        Log.e("eltator", "initBusReporter");
        // The builder turns skipping on unconditionally; the skipSession call made after init then
        // applies the field's value.
        ReportBus.init(context, new BusDriver.Builder()
                        .setDebug(true)
                        .skipMemoryCache(true)
                        .setSkipSession(true)
                        .setUrlConfig(UrlConfig.createUriConfig(BaseService.API_EVENT_TRACE(), BaseService.HEART()))
                        .build(),
                new ReportBus.InitCallback() {
                    @Override
                    public void onFailure(String s) {
                        Log.e("eltator", "BusReporter 初始化失败 = " + s);
                        TwLogUtils.i(s);
                    }

                    @Override
                    public void onSuccess() {
                        Log.e("eltator", "BusReporter 初始化成功");
                        Logger.i("BusReporter 初始化成功");
                    }
                });
    }

    /**
     * Guards onCreateReport so that ReportBus is initialised and the observer registered only on
     * the first call; later calls only reach the base class.
     */
    private boolean isInit;

    @Override
    public void onCreateReport(final Context context, Bundle savedInstanceState) {
        super.onCreateReport(context, savedInstanceState);
        if (isInit) {
            return;
        }
        isInit = true;
        initBusReporter(context);
        //渠道号 pkg 版本
        ReportBus.setGameParam(new GameParam());
        ReportBus.setOaid(TwBaseInfo.gOAId);
        ReportBus.skipSession(skipSession);
        ReportBus.setSessionTime(sessionTime);

        // Bound to the main looper, so the exit timer and the start-event check run on the UI
        // thread whatever thread calls onCreateReport.
        final Handler handler = new Handler(Looper.getMainLooper());
        ReportBus.addBusObserver(new IReportObserver() {

            @Override
            public void onDataArrived(String result) {
                Logger.i("ReportBus :" + result);
            }

            @Override
            public void onHeartArrived(String result) {
                // A null heartbeat body is only logged.
                if (result == null) {
                    Logger.i("heart:" + result);
                    return;
                }
                Activity activity = TwConnectSDK.getInstance().getActivity();
                HeartResult data = (HeartResult) JsonUtils.fromJson(result, HeartResult.class);
                // Without a live Activity nothing can be shown, so the heartbeat is logged and
                // ignored; the same happens when parsing yields no HeartResult.
                if (activity == null || activity.isFinishing() || data == null) {
                    Logger.i("heart:" + result);
                    return;
                }
                {

                    // This only turns skipping on; any value other than 1 leaves the current
                    // setting as it is.
                    if (data.getSkipSession() == 1) {
                        ReportBus.skipSession(true);
                    }
                    if (!TextUtils.isEmpty(data.getPlayerOperation())) {
                        if (data.getPlayerOperation().equals("dialog")) {//提示弹窗
                            // No dialog is built here: an AuthenticationEvent carrying the
                            // wrapper's AntiOauthContent and message is posted on the default
                            // EventBus for a subscriber to handle.
                            if (data.getWrapper() != null) {
                                AntiOauthContent antiOauthContent = data.getWrapper().getAntiOauthContent();
                                AuthenticationEvent event = new AuthenticationEvent(antiOauthContent);
                                event.setMsg(data.getWrapper().getMessage());
                                EventBus.getDefault().post(event);
                            }
                        } else if (data.getPlayerOperation().equals("user_logout")) {//用户注销
                            ToastUtils.toastLongShow(activity, "亲爱的玩家，您好！账号异常，如有需要请联系客服");
                            TwAPI.getInstance().logout(activity);
                        } else if (data.getPlayerOperation().equals("app_logout")) {//退出应用
                            ToastUtils.toastLongShow(activity, "亲爱的玩家，您好！账号异常，如有需要请联系客服");
                            // The 6000 ms delay keeps the long toast on screen before the process
                            // is ended.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    System.exit(0);
                                }
                            }, 1000 * 6);
                        } else if (data.getPlayerOperation().equals("passportCheck")) {//检测
                            //暂不处理
                        }
                    }
                }
                Logger.i("heart:" + result);
            }
        });
        //延迟检测
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // First launch is tracked with a stored flag that defaults to true. The first run
                // sends event 9 and stores false, so every later run sends event 10.
                boolean first = (boolean) SPUtils.get(context, "SDK_FLAG_FIRST_START", true);
                if (first) {
                    ReportBus.onBus("9");
                    SPUtils.put(context, "SDK_FLAG_FIRST_START", false);
                } else {
                    ReportBus.onBus("10");
                }
            }
        }, 1000);
    }

    @Override
    public void onIntervalReport(String action, JSONObject paramsJsObj) {
        super.onIntervalReport(action, paramsJsObj);
        // Interval actions are forwarded unchanged.
        ReportBus.onIntervalBus(action, paramsJsObj);
    }

    @Override
    public void onReport(String action, JSONObject paramsJsObj) {
        super.onReport(action, paramsJsObj);
        // An SDK_SESSION action with null params skips this branch and falls through to the
        // generic onBus call.
        if ("SDK_SESSION".equals(action) && paramsJsObj != null) {
            Logger.i("SDK_SESSION");
            try {
                sessionTime = paramsJsObj.getLong("SDK_SESSION");
                Logger.i("SDK_SESSION_TIME = " + sessionTime);
                // For example, 30000 ms gives skipSession true, while 120000 ms gives false and
                // the session length is used. A missing or non-numeric SDK_SESSION key throws
                // JSONException before anything is assigned, leaving all settings unchanged.
                skipSession = sessionTime < 60000;
                ReportBus.skipSession(skipSession);
                ReportBus.setSessionTime(sessionTime);
                if (isLogin) {
                    ReportBus.onLine();
                }
            } catch (JSONException e) {
                Logger.i(e.getMessage());
            }
        } else if ("SDK_PURCHASE".equals(action)) {
            Logger.i("SDK_PURCHASE");
            if (paramsJsObj != null) {//订单id单独分离出去
                // optString yields an empty string when the id is absent. The key is removed from
                // the caller's own object before it is passed on, so the caller sees the change;
                // with null params the purchase is only logged.
                String purchaseId = paramsJsObj.optString("SDK_PURCHASE_ID");
                paramsJsObj.remove("SDK_PURCHASE_ID");
                ReportBus.onPurchase(purchaseId, paramsJsObj);
            }
        } else if ("SDK_HEARD".equals(action)) {
            if (isLogin) {
                ReportBus.onLine();
            }
        } else {
            ReportBus.onBus(action, paramsJsObj);
        }
    }

    @Override
    public void onLoginResult(String uname, String userid) {
        super.onLoginResult(uname, userid);
        Logger.i("uid :" + userid);
        // isLogin becomes true only after this first onLine call; from then on, session and
        // heartbeat actions also send onLine.
        ReportBus.setUserUniqueId(userid, uname);
        ReportBus.onLine();
        isLogin = true;
    }

    @Override
    public void onLogoutResult() {
        super.onLogoutResult();
        // After this call, SDK_SESSION and SDK_HEARD no longer send onLine until the next login.
        ReportBus.offLine();
        isLogin = false;
    }

}
