/*
 * Routes the game's lifecycle and event calls to reporters loaded by class name. init must run
 * first: it copies the app id, key and base URL from manifest meta-data into shared statics,
 * records the activity, fills the reporter list once, then runs both create hooks on each
 * reporter. login, logout, report and intervalReport then hand each call to every loaded reporter
 * in list order. If no reporter class loads, those calls reach nobody, though login and logout
 * still set the shared session.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.logreport.impl.AbstractReporter;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.stub.SignInStub;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's entry for the game: starts the reporters and hands them the game's calls.
 */
public class TwAPI {

    /**
     * The reporters, loaded by name like the optional zxing module.
     */
    private static final String[] REPORTERS = {
            "com.eltator.logreport.sdk.BusReporter",
            "com.eltator.logreport.sdk.BoxSymbol"};

    private static final TwAPI INSTANCE = new TwAPI();

    private final List<AbstractReporter> reporters = new ArrayList<>();

    public static TwAPI getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the game's settings from its manifest meta-data and starts the reporters.
     */
    public synchronized void init(Activity activity, Bundle savedInstanceState) {
        TwBaseInfo.gAppId = TWHttpUtils.getStringFromMetaData(activity, "ELTATOR_APPID");
        TwBaseInfo.gAppKey = TWHttpUtils.getStringFromMetaData(activity, "ELTATOR_APPKEY");
        BaseService.setBaseUrl(TWHttpUtils.getStringFromMetaData(activity, "ELTATOR_BASE_URL"));
        TwConnectSDK.getInstance().setActivity(activity);
        // Loading only when the list is empty keeps a repeated init, such as from a recreated
        // activity, from adding a second copy of each reporter; the create hooks below still run
        // on every init.
        if (reporters.isEmpty()) {
            for (String name : REPORTERS) {
                try {
                    reporters.add((AbstractReporter) Class.forName(name).newInstance());
                } catch (Exception e) {
                    LogUtil.e("TwAPI", name + " not loaded: " + e);
                }
            }
        }
        for (AbstractReporter reporter : reporters) {
            reporter.onCreateReport(activity, savedInstanceState);
            reporter.onLauncherCreateReport(activity);
        }
    }

    public void login(Activity activity) {
        TwBaseInfo.SessionObj session = SignInStub.signIn(activity);
        // A null session or an empty uid keeps the previous session and tells no reporter.
        if (session == null || TextUtils.isEmpty(session.getUid())) {
            LogUtil.e("TwAPI", "login failed");
            return;
        }
        TwBaseInfo.gSessionObj = session;
        for (AbstractReporter reporter : reporters) {
            reporter.onLoginResult(session.getUname(), session.getUid());
        }
    }

    public void logout(Activity activity) {
        // Reset to an empty session rather than null, so code reading gSessionObj can call its
        // getters without a null check.
        TwBaseInfo.gSessionObj = new TwBaseInfo.SessionObj(null, null);
        for (AbstractReporter reporter : reporters) {
            reporter.onLogoutResult();
        }
    }

    public void report(String action, JSONObject paramsJsObj) {
        for (AbstractReporter reporter : reporters) {
            reporter.onReport(action, paramsJsObj);
        }
    }

    public void intervalReport(String action, JSONObject paramsJsObj) {
        for (AbstractReporter reporter : reporters) {
            reporter.onIntervalReport(action, paramsJsObj);
        }
    }
}
