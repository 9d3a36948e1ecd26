package com.eltator.gamesdk.zxing;

/**
 * Hears the text of a scanned QR code.
 */
public interface IQRScanLoginSuccessListener {

    void onScanSuccess(String result);
}
