/*
 * Holds one lazily created instance that loads a QR scanning helper by class name through
 * reflection, so it is used only when that class can be loaded; if loading fails the helper stays
 * null and startScan does nothing.
 */
package com.eltator.gamesdk.zxing;

public class ZxingManager {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private volatile static ZxingManager instance;
    private AbstractZxingHelper zxingHelper;

    public ZxingManager() {
        try {
            Class<?> aClass = Class.forName("org.journeyapps.barcodescanner.custom.TWZxingHelper");
            zxingHelper = (AbstractZxingHelper) aClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ZxingManager getInstance() {
        if (instance == null) {
            synchronized (ZxingManager.class) {
                if (instance == null) {
                    instance = new ZxingManager();
                }
            }
        }
        return instance;
    }

    public void startScan(IQRScanLoginSuccessListener listener) {
        AbstractZxingHelper zxingHelper = this.zxingHelper;
        if (zxingHelper != null) {
            zxingHelper.startQRScan(listener);
        }
    }
}
