package com.eltator.reportbus.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background thread that the report tasks run on, one after another.
 */
public final class NosExecutor {

    private static final ExecutorService NOS_EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "NosExecutor");
        thread.setDaemon(true);
        return thread;
    });

    public static ExecutorService getNOSExecutor() {
        return NOS_EXECUTOR;
    }
}
