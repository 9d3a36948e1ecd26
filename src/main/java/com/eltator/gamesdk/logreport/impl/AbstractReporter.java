package com.eltator.gamesdk.logreport.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * The reporters' base: TwAPI calls these hooks on each reporter; each one overrides those it needs.
 */
public abstract class AbstractReporter {

    public void onCreateReport(Context context, Bundle savedInstanceState) {
    }

    public void onLauncherCreateReport(Activity activity) {
    }

    public void onReport(String action, JSONObject paramsJsObj) {
    }

    public void onIntervalReport(String action, JSONObject paramsJsObj) {
    }

    public void onLoginResult(String uname, String userid) {
    }

    public void onLogoutResult() {
    }
}
