package com.eltator.gamesdk.okhttp3;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the SDK's form requests over OkHttpManger's client.
 */
public class OkHttpEncryptManger {

    private static final MediaType FORM = MediaType.get("application/x-www-form-urlencoded");
    private static final OkHttpEncryptManger INSTANCE = new OkHttpEncryptManger();

    public static OkHttpEncryptManger getInstance() {
        return INSTANCE;
    }

    /**
     * Sends params, a form body, and waits for the reply.
     *
     * @return the reply's text
     * @throws IOException on a failed call or a status outside 2xx
     */
    public String syncExecute(String url, String method, String params) throws IOException {
        RequestBody body = RequestBody.create(params, FORM);
        Request request = new Request.Builder().url(url).method(method, body).build();
        try (Response response = OkHttpManger.CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("http " + response.code() + " " + url);
            }
            return response.body().string();
        }
    }
}
