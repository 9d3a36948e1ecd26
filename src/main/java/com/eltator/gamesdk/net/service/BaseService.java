package com.eltator.gamesdk.net.service;

/**
 * The SDK's server addresses, built on the base address that the game sets (TwAPI.init reads it
 * from the game's manifest meta-data).
 */
public class BaseService {

    private static volatile String baseUrl = "";

    public static void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
    }

    public static String API_EVENT_TRACE() {
        return baseUrl + "report/trace";
    }

    public static String HEART() {
        return baseUrl + "report/heart";
    }

    public static String BOX_SYMBOL() {
        return baseUrl + "report/box_symbol";
    }
}
