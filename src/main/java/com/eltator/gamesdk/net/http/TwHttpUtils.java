package com.eltator.gamesdk.net.http;

import java.util.UUID;

/**
 * The SDK's request settings.
 */
public class TwHttpUtils {

    private static final TwHttpUtils INSTANCE = new TwHttpUtils();

    /**
     * Made once a process, so that the server can join the requests of one run.
     */
    private final String traceId = UUID.randomUUID().toString().replace("-", "");

    public static TwHttpUtils getInstance() {
        return INSTANCE;
    }

    public String getTraceId() {
        return traceId;
    }
}
