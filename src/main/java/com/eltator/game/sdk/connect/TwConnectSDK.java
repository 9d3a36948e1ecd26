/*
 * Keeps one process-wide holder of the game's current activity, which TwAPI.init stores and other
 * SDK parts read through getActivity.
 */
package com.eltator.game.sdk.connect;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the game's current activity, which TwAPI.init sets.
 */
public class TwConnectSDK {

    private static final TwConnectSDK INSTANCE = new TwConnectSDK();

    /**
     * Held weakly, so getActivity returns null before init or once the activity has been
     * collected.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static TwConnectSDK getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return activity.get();
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
