/*
 * Process-wide singleton that owns the SDK's init state. check stores the application, the
 * BusDriver and a started RoadWorker, then sets isInitialized, and every Conductor call tests that
 * flag before reaching the driver or worker. The fields are volatile so threads that read them
 * without the lock still see the values set during init.
 */
package com.eltator.reportbus;

import android.app.Application;
import android.content.Context;

import com.eltator.reportbus.async.RoadWorker;
import com.eltator.reportbus.util.Logger;
import com.eltator.reportbus.util.MilitaryBox;

public final class Inspector {

    private volatile Application application;
    private volatile BusDriver driver;
    private volatile RoadWorker roadWorker;
    private volatile boolean isInitialized = false;

    private volatile static Inspector inspector;


    /**
     * Double-checked locking: the volatile field means the lock is only needed while the instance
     * is first created.
     */
    public static Inspector getInspector() {
        if (inspector == null) {
            synchronized (Inspector.class) {
                if (inspector == null) {
                    inspector = new Inspector();
                }
            }
        }
        return inspector;
    }


    private Inspector() {
        // Rejects any construction once the instance is already set.
        if (inspector != null) {
            throw new RuntimeException("no more Inspector's constructor!");
        }
    }


    private void notifySuccess(ReportBus.InitCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }


    private void notifyFailure(ReportBus.InitCallback callback, final String msg) {
        if (callback != null) {
            callback.onFailure(msg);
        }
    }


    /**
     * Synchronized so concurrent init calls cannot both pass the isInitialized check; a second
     * call is refused. Missing permissions are logged but do not stop initialization.
     */
    public synchronized void check(Context applicationContext,
                                   BusDriver driver,
                                   ReportBus.InitCallback callback) {
        // Both failure and success callbacks run on the calling thread while this lock is held.
        if (isInitialized) {
            Logger.e("init twice!");
            notifyFailure(callback, "init twice!");
        } else if (applicationContext == null || driver == null) {
            // The exception is only logged, not thrown; the caller learns of the problem through
            // the callback.
            Logger.e(new RuntimeException("Params are null!"));
            notifyFailure(callback, "Params are null!");
        } else {
            if (!MilitaryBox.isPermissionGroupRequested(applicationContext, MilitaryBox.INTERNET)) {
                Logger.e("internet permission group is required!");
            } else if (!MilitaryBox.isPermissionGroupRequested(applicationContext)) {
                Logger.e("PermissionGroup is required!");
            }

            // Stores the application-level context, cast to Application, whichever context was
            // passed in.
            application = (Application) applicationContext.getApplicationContext();
            this.driver = driver;
            // The worker exists before init is marked done, so an event sent at once finds it.
            roadWorker = new RoadWorker(driver);
            roadWorker.start();
            isInitialized = true;

            Logger.i("init successfully!");
            notifySuccess(callback);
        }
    }


    /**
     * This and the getters below return null until check succeeds.
     */
    public Application getApplication() {
        return application;
    }


    public BusDriver getDriver() {
        return driver;
    }


    public RoadWorker getRoadWorker() {
        return roadWorker;
    }


    public boolean isInitialized() {
        return isInitialized;
    }

}
