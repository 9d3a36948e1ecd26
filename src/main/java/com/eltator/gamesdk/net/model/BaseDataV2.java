package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * The common part of the server's V2 replies.
 */
public class BaseDataV2 {

    /**
     * The code of a successful reply.
     */
    public static final int SUCCESS = 0;

    private int code = -1;
    @SerializedName("message")
    private String errorMessage;
    @SerializedName("request_id")
    private String requestId;

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getRequestId() {
        return requestId;
    }
}
