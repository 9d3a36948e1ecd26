package com.eltator.example;

import android.app.Activity;
import android.os.Bundle;

import com.eltator.gamesdk.TwAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The example game: starts the SDK, signs in, reports a round of play, and logs out when it closes.
 */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TwAPI.getInstance().init(this, savedInstanceState);
        TwAPI.getInstance().login(this);
    }

    /**
     * One round: the session time (over 60 s, so heartbeats are sent), a level event, a purchase
     * and two timed events, which go in one batch.
     */
    public void playRound() throws JSONException {
        TwAPI.getInstance().report("SDK_SESSION", new JSONObject().put("SDK_SESSION", 61000));
        TwAPI.getInstance().report("level_up", new JSONObject().put("level", 2));
        TwAPI.getInstance().report("SDK_PURCHASE", new JSONObject().put("SDK_PURCHASE_ID", "order-0001").put("amount", 6));
        TwAPI.getInstance().intervalReport("play_time", new JSONObject().put("seconds", 30));
        TwAPI.getInstance().intervalReport("play_time", new JSONObject().put("seconds", 45));
    }

    @Override
    protected void onDestroy() {
        TwAPI.getInstance().logout(this);
        super.onDestroy();
    }
}
