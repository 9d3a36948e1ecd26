package com.eltator.gamesdk.zxing;

/**
 * What the optional zxing module offers; ZxingManager loads its implementation by name.
 */
public abstract class AbstractZxingHelper {

    public abstract void startQRScan(IQRScanLoginSuccessListener listener);
}
