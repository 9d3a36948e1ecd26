/*
 * Works as a transparent hand-off: TWZxingHelper stores a listener in the static field and starts
 * this activity, which asks for a scan result and then finishes. The result's text reaches the
 * listener only on success, and the field is cleared after every result.
 */
package org.journeyapps.barcodescanner.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eltator.gamesdk.zxing.IQRScanLoginSuccessListener;

/**
 * Asks the scanner for a QR code with zxing's scan intent and hands the text to the listener.
 */
public class TWScanActivity extends Activity {

    static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    private static final int REQUEST_SCAN = 0x2a;

    /**
     * Static, so it survives between the helper's call and this activity's creation; it holds one
     * pending scan at a time, and a newer call overwrites it.
     */
    static IQRScanLoginSuccessListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, so recreating the activity (for example after rotation) does not
        // start a second scan.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(ACTION_SCAN).putExtra("SCAN_MODE", "QR_CODE_MODE"), REQUEST_SCAN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read once into a local, so the field can be cleared below without affecting this call.
        IQRScanLoginSuccessListener listener = TWScanActivity.listener;
        // A cancelled scan, another request code or a missing result intent reaches no listener at
        // all.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null && listener != null) {
            listener.onScanSuccess(data.getStringExtra("SCAN_RESULT"));
        }
        // Cleared whatever the outcome, so a later scan cannot call a stale listener.
        TWScanActivity.listener = null;
        finish();
    }
}
