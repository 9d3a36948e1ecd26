/*
 * Holds what Gson reads from the heart URL's reply: the skip_session number, a player operation,
 * and a wrapper with an authentication prompt and message. Fields missing from the JSON stay 0 or
 * null, and a null wrapper must be checked before use.
 */
package com.eltator.logreport.sdk;

import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.google.gson.annotations.SerializedName;

/**
 * The heart URL's reply, as BusReporter acts on it.
 */
public class HeartResult {

    @SerializedName("skip_session")
    private int skipSession;
    /**
     * Read from the JSON key "playero", not from the field name.
     */
    @SerializedName("playero")
    private String playerOperation;
    private Wrapper wrapper;

    public int getSkipSession() {
        return skipSession;
    }

    public String getPlayerOperation() {
        return playerOperation;
    }

    public Wrapper getWrapper() {
        return wrapper;
    }

    public static class Wrapper {
        @SerializedName("content")
        private AntiOauthContent antiOauthContent;
        @SerializedName("message")
        private String message;

        public AntiOauthContent getAntiOauthContent() {
            return antiOauthContent;
        }

        public String getMessage() {
            return message;
        }
    }
}
