/*
 * Restores the SDK's static state before each test and waits for its background threads. reset
 * clears the singletons, caches and session by reflection. settle and advance let posted and
 * delayed work finish before a test asserts. form and setMetaData feed the request and manifest
 * data that the tests inspect.
 */
package com.eltator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.reportbus.Inspector;
import com.eltator.reportbus.ReportBus;
import com.eltator.reportbus.async.NosExecutor;
import com.eltator.reportbus.async.db.DaoFactory;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The SDK keeps process-wide state, and Robolectric runs every test in one process: this puts it
 * back as a new process has it, and waits for the SDK's threads.
 */
public final class SdkTestSupport {

    public static void reset() throws Exception {
        Inspector old = (Inspector) get(Inspector.class, "inspector");
        if (old != null && old.getRoadWorker() != null) {
            // Ends the old worker thread's loop, so it does not stay alive and handle work in the
            // next test.
            old.getRoadWorker().getLooper().quit();
        }
        set(Inspector.class, "inspector", null);
        set(ReportBus.class, "gameParam", null);
        set(ReportBus.class, "deviceParam", null);
        // Observers from an earlier test would otherwise still hear this test's replies.
        ReportBus.removeBusObservers();
        ((Map<?, ?>) get(DaoFactory.class, "cache")).clear();
        ((List<?>) get(TwAPI.getInstance(), "reporters")).clear();
        // A session with no user, plus fixed app credentials, gives every test the same starting
        // identity.
        TwBaseInfo.gSessionObj = new TwBaseInfo.SessionObj(null, null);
        TwBaseInfo.gAppKey = "test-app-key";
        TwBaseInfo.gAppId = "1001";
    }

    /**
     * Waits until the RoadWorker and the executor have done what was handed to them.
     */
    public static void settle() throws Exception {
        // Three rounds, because work finishing on one thread can post more work onto the other.
        for (int i = 0; i < 3; i++) {
            if (Inspector.getInspector().getRoadWorker() != null) {
                CountDownLatch latch = new CountDownLatch(1);
                // The latch runs only after everything posted to this looper earlier, so reaching
                // it means that queue has drained; a 10-second timeout lets the loop carry on
                // without failing.
                new Handler(Inspector.getInspector().getRoadWorker().getLooper()).post(latch::countDown);
                latch.await(10, TimeUnit.SECONDS);
            }
            // Blocks until an empty task submitted now has run, or throws after 10 seconds.
            NosExecutor.getNOSExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
        }
    }

    /**
     * Moves the SDK's clock on, then lets its threads work.
     */
    public static void advance(long millis) throws Exception {
        // Moves Robolectric's paused main-looper clock forward and runs the delayed main-thread
        // tasks that fall due within it.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        settle();
    }

    /**
     * Sets the game's manifest meta-data, as a game's manifest gives it.
     */
    public static void setMetaData(Context context, String... keyValues) {
        // The mutable package info is what later package-manager lookups return, so the SDK reads
        // these values.
        ApplicationInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        // Arguments go in key, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < keyValues.length; i += 2) {
            info.metaData.putString(keyValues[i], keyValues[i + 1]);
        }
        // Put last, so a pair with this key passed as a string is overwritten by the int 7.
        info.metaData.putInt("ELTATOR_CHANNELID", 7);
    }

    public static Map<String, String> form(RecordedRequest request) {
        // A TreeMap keeps keys sorted; a repeated key keeps its last value.
        Map<String, String> form = new TreeMap<>();
        // readUtf8 consumes the body buffer, so each request can be parsed only once.
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return form;
    }

    private static Object get(Object owner, String name) throws Exception {
        // A Class argument reads a static field; any other object reads an instance field declared
        // on its own class, not on a superclass.
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // Only static fields can be set this way, since the target object is null.
        field.set(null, value);
    }
}
