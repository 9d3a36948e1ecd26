package com.eltator.reportbus.util;

/**
 * The addresses that events (trace) and heartbeats (heart) are posted to.
 */
public class UrlConfig {

    private String traceUrl;
    private String heartUrl;

    public static UrlConfig createUriConfig(String traceUrl, String heartUrl) {
        UrlConfig urlConfig = new UrlConfig();
        urlConfig.traceUrl = traceUrl;
        urlConfig.heartUrl = heartUrl;
        return urlConfig;
    }

    public String getTraceUrl() {
        return traceUrl;
    }

    public String getHeartUrl() {
        return heartUrl;
    }
}
