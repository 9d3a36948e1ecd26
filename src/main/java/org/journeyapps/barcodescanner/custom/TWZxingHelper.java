/*
 * Starts the QR scan flow from whichever activity the connect SDK currently holds, handing the
 * listener to TWScanActivity through its static field.
 */
package org.journeyapps.barcodescanner.custom;

import android.app.Activity;
import android.content.Intent;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.zxing.AbstractZxingHelper;
import com.eltator.gamesdk.zxing.IQRScanLoginSuccessListener;

/**
 * The SDK's zxing module: opens the QR scanner from the game's current activity.
 */
public class TWZxingHelper extends AbstractZxingHelper {

    @Override
    public void startQRScan(IQRScanLoginSuccessListener listener) {
        Activity activity = TwConnectSDK.getInstance().getActivity();
        // Without a current activity, nothing is started, the listener is never called and the
        // static field keeps its old value.
        if (activity == null) {
            return;
        }
        // This must be set before startActivity, since TWScanActivity reads the field once its
        // result arrives.
        TWScanActivity.listener = listener;
        activity.startActivity(new Intent(activity, TWScanActivity.class));
    }
}
