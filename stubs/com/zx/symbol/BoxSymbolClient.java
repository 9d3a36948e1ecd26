package com.zx.symbol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the third-party client of a device's box service, which can't be had here. There is
 * no box service on this device: connect always reaches a plain one, of version 0, and the device
 * is not a box.
 */
public class BoxSymbolClient {

    public interface BoxSymbolCallback {
        void onConnected(long version);

        void onConnectError();

        void onDisconnected();
    }

    public static void connect(Context context, final BoxSymbolCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onConnected(0);
            }
        });
    }

    public static boolean isBoxSymbol() {
        return false;
    }
}
