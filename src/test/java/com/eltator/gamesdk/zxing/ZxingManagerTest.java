/*
 * Checks the QR scan path end to end under Robolectric: ZxingManager opens TWScanActivity from the
 * game's activity, the scanner asks for zxing's scan intent, and a successful result's text
 * reaches the listener.
 */
package com.eltator.gamesdk.zxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eltator.game.sdk.connect.TwConnectSDK;

import org.journeyapps.barcodescanner.custom.TWScanActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZxingManagerTest {

    @Test
    public void startScanOpensTheScannerAndHandsOnItsResult() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper takes its starting activity from TwConnectSDK, so without this no scanner
        // would open.
        TwConnectSDK.getInstance().setActivity(game);
        List<String> scanned = new ArrayList<>();

        ZxingManager.getInstance().startScan(scanned::add);

        // The intent the game activity fired toward TWScanActivity.
        Intent opened = shadowOf(game).getNextStartedActivity();
        // setup() runs onCreate with no saved state, so the scanner requests a scan for result.
        TWScanActivity scanner = Robolectric.buildActivity(TWScanActivity.class, opened).setup().get();
        ShadowActivity.IntentForResult scan = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());

        // Replying to that same intent sends the result back under the request code the scanner
        // used.
        shadowOf(scanner).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "login:42"));
        // The listener received the scanned text exactly once.
        assertEquals(List.of("login:42"), scanned);
    }
}
