/*
 * Holds the POST method name and the one OkHttp client, with 15-second connect and read timeouts,
 * that OkHttpEncryptManger sends every request through.
 */
package com.eltator.gamesdk.okhttp3;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The SDK's HTTP client.
 */
public class OkHttpManger {

    public static final String PostMethod = "POST";

    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
}
