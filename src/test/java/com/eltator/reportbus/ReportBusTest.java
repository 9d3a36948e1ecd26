/*
 * Exercises ReportBus end to end under Robolectric against a MockWebServer. Events, purchases and
 * interval events are posted as signed forms to the trace URL, and kept in the local report table
 * when they can't go out. Heartbeats go to the heart URL while a user is online. Each test resets
 * the SDK first; init points both URLs at the mock server and sets game params app_key "key" and
 * appid "7". Steps are followed by settle, and advance moves the clock for scheduled uploads and
 * beats. Each request takes the next queued reply, so ok() is queued before the call that needs
 * it.
 */
package com.eltator.reportbus;

import static com.eltator.SdkTestSupport.advance;
import static com.eltator.SdkTestSupport.form;
import static com.eltator.SdkTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.eltator.SdkTestSupport;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.reportbus.async.db.DaoFactory;
import com.eltator.reportbus.async.db.ReportDao;
import com.eltator.reportbus.async.observer.IReportObserver;
import com.eltator.reportbus.pojo.Report;
import com.eltator.reportbus.util.MilitaryBox;
import com.eltator.reportbus.util.UrlConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

@RunWith(RobolectricTestRunner.class)
public class ReportBusTest {

    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.reset();
        server.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void init(BusDriver.Builder builder) throws Exception {
        ReportBus.init(app, builder.setUrlConfig(UrlConfig.createUriConfig(
                server.url("/trace").toString(), server.url("/heart").toString())).build());
        // "key" is the secret that data() checks the trace sign against; it must never appear as a
        // form field.
        ReportBus.setGameParam(params("app_key", "key", "appid", "7"));
        settle();
    }

    /**
     * Turns alternating keys and values into an IGameParam; it needs an even number of arguments.
     * The lambda returns the same map on every call.
     */
    private static IGameParam params(String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return () -> map;
    }

    /**
     * Queues one success reply for the next request to the mock server.
     */
    private void ok() {
        server.enqueue(new MockResponse().setBody("{\"ret\":1}"));
    }

    /**
     * Reads up to 100 stored reports by right-now flag. "1" holds events that were meant to go out
     * at once but were kept offline; "0" holds those waiting for a batch upload.
     */
    private List<Report> rows(String rightNow) {
        return ((ReportDao) DaoFactory.getDao(app, ReportDao.class)).selectWithArgs(new String[]{rightNow, "100"});
    }

    /**
     * Waits at most five seconds, so a missing post fails on a null request instead of hanging the
     * test.
     */
    private Map<String, String> takeForm(String path) throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals(path, request.getPath());
        return form(request);
    }

    private static String md5(String text) {
        return ByteString.encodeUtf8(text).md5().hex();
    }

    /**
     * The trace sign is the MD5 of the app key followed by the form's time; for example, time "42"
     * gives md5("key42"). It then parses the data field as the event array.
     */
    private static JSONArray data(Map<String, String> form) throws Exception {
        assertEquals(md5("key" + form.get("time")), form.get("sign"));
        assertFalse(form.containsKey("app_key"));
        return new JSONArray(form.get("data"));
    }

    @Test
    public void initKeepsTheDriverOnceAndRefusesNullParams() {
        List<String> heard = new ArrayList<>();
        ReportBus.InitCallback callback = new ReportBus.InitCallback() {
            @Override
            public void onSuccess() {
                heard.add("success");
                ReportBus.onBus("sent-from-the-callback");
            }

            @Override
            public void onFailure(String msg) {
                heard.add("failure");
            }
        };
        // A null Application and a null driver each give onFailure and leave the bus
        // uninitialised.
        ReportBus.init(null, new BusDriver(), callback);
        ReportBus.init(app, null, callback);
        assertFalse(Inspector.getInspector().isInitialized());
        // dropped, like the session settings, while the sdk is not initialized
        ReportBus.setGameParam(params("app_key", "key"));
        ReportBus.onBus("early");
        ReportBus.onPurchase("early", null);
        ReportBus.onIntervalBus("early");
        ReportBus.onLine();
        ReportBus.offLine();

        // The check passes while the package still declares its permissions.
        assertTrue(MilitaryBox.isPermissionGroupRequested(app));
        // missing permissions are only logged
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = null;
        assertFalse(MilitaryBox.isPermissionGroupRequested(app, MilitaryBox.INTERNET));
        BusDriver driver = new BusDriver();
        // init still succeeds without the permissions. Its onSuccess calls onBus, so the bus must
        // accept an event from inside its own callback.
        ReportBus.init(app, driver, callback);
        // A second init is refused and the first driver is kept.
        ReportBus.init(app, new BusDriver(), callback);

        assertEquals(List.of("failure", "failure", "success", "failure"), heard);
        assertSame(driver, Inspector.getInspector().getDriver());
        assertSame(app, Inspector.getInspector().getApplication());
        // init is expected to leave the worker thread running.
        assertTrue(Inspector.getInspector().getRoadWorker().isAlive());
    }

    @Test
    public void onLineBeforeTheWorkerIsReadyDoesNotThrow() {
        // Passes if setGameParam before init, and onLine right after init, complete without an
        // exception.
        ReportBus.setGameParam(params("app_key", "key"));
        ReportBus.init(app, new BusDriver());
        ReportBus.onLine();
    }

    @Test
    public void eventIsPostedSignedAndDeletedOnSuccess() throws Exception {
        init(new BusDriver.Builder());
        // The session object is read when the event is built, so user_id and user_name come from
        // it.
        TwBaseInfo.gSessionObj = new TwBaseInfo.SessionObj("u1", "player");
        ok();
        // click_time is in seconds; the five-second margin covers the gap between this read and
        // the post.
        long now = System.currentTimeMillis() / 1000;
        ReportBus.onBus("login", new JSONObject().put("level", 3));
        settle();

        JSONObject event = data(takeForm("/trace")).getJSONObject(0);
        assertEquals("login", event.getString("click_id"));
        assertEquals(ActionParam.Value.USUALLY_TRACE, event.getString("click_type"));
        assertEquals("u1", event.getString("user_id"));
        assertEquals("player", event.getString("user_name"));
        assertEquals("{\"level\":3}", event.getString("additional_parameters"));
        assertTrue(Math.abs(event.getLong("click_time") - now) < 5);
        // A successful post deletes the report, so neither flag finds a stored row.
        assertTrue(rows("1").isEmpty() && rows("0").isEmpty());
    }

    @Test
    public void refusedEventWaitsForTheBatchAndOfflineEventStaysStored() throws Exception {
        init(new BusDriver.Builder());
        // A 500 reply is expected to keep the event for the batch: exactly one request was made
        // and the row has flag 0.
        server.enqueue(new MockResponse().setResponseCode(500));
        ReportBus.onBus("refused");
        settle();
        assertEquals(1, server.getRequestCount());
        assertEquals("refused", rows("0").get(0).getClickId());

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the event is not posted at all, so the request count stays at 1,
        // and it is kept with flag 1.
        shadowOf(manager).setActiveNetworkInfo(null);
        ReportBus.onBus("offline");
        settle();
        assertEquals(1, server.getRequestCount());
        assertEquals("offline", rows("1").get(0).getClickId());
    }

    @Test
    public void purchaseCarriesThePayTrace() throws Exception {
        init(new BusDriver.Builder());
        ok();
        // The order id becomes click_id, and the event is typed as a pay trace instead of the
        // usual trace.
        ReportBus.onPurchase("order-1", new JSONObject().put("amount", 6));
        settle();

        JSONObject event = data(takeForm("/trace")).getJSONObject(0);
        assertEquals("order-1", event.getString("click_id"));
        assertEquals(ActionParam.Value.PAY_TRACE, event.getString("click_type"));
    }

    @Test
    public void intervalEventsAreGatheredStoredAndPushedInOneBatch() throws Exception {
        // With a 10 s memory cache, interval events wait in memory: nothing is stored until 10 s
        // pass. Nothing is posted until a further 30 s, when both go out in one batch, in the
        // order reported, and their rows are deleted.
        init(new BusDriver.Builder().setMemoryCacheTime(10_000));
        ReportBus.onIntervalBus("first");
        ReportBus.onIntervalBus("second", new JSONObject().put("s", 1));
        settle();
        assertTrue(rows("0").isEmpty());

        advance(10_000);
        assertEquals(2, rows("0").size());
        assertEquals(0, server.getRequestCount());

        ok();
        advance(30_000);
        Map<String, String> form = takeForm("/trace");
        JSONArray data = data(form);
        assertEquals(2, data.length());
        assertEquals("first", data.getJSONObject(0).getString("click_id"));
        // The batch form also carries remain_memory, expected to be a non-negative number.
        assertTrue(Long.parseLong(form.get("remain_memory")) >= 0);
        assertTrue(rows("0").isEmpty());
    }

    @Test
    public void intervalEventsWithoutCachePushAtOnceWhenOverloaded() throws Exception {
        // With the memory cache off and an overload count of 2, the second interval event triggers
        // an immediate post of both, and nothing stays stored.
        init(new BusDriver.Builder().skipMemoryCache(true).setOverloadNumbers(2));
        ok();
        ReportBus.onIntervalBus("a");
        ReportBus.onIntervalBus("b");
        settle();

        assertEquals(2, data(takeForm("/trace")).length());
        assertTrue(rows("0").isEmpty());
    }

    @Test
    public void heartbeatRepeatsSignedUntilOffline() throws Exception {
        init(new BusDriver.Builder().setSessionTime(61_000));
        List<String> hearts = new ArrayList<>();
        ReportBus.addBusObserver(new IReportObserver() {
            @Override
            public void onDataArrived(String result) {
            }

            @Override
            public void onHeartArrived(String result) {
                hearts.add(result);
            }
        });
        // Replies for the first beat and for the one a full interval later.
        ok();
        ok();
        ReportBus.setUserUniqueId("u1", "player");
        ReportBus.onLine();
        settle();
        Map<String, String> first = takeForm("/heart");
        assertEquals("61", first.get("hSec"));
        assertEquals("u1", first.get("user_id"));
        assertFalse(first.containsKey("app_key"));
        // Rebuilds the heart sign. Every non-empty field except sign is sorted by key and joined
        // as key=value with &, then the app key is appended before the MD5: fields a=1, b= and c=2
        // give md5("a=1&c=2" + key). Unlike the trace sign, this uses TwBaseInfo.gAppKey rather
        // than the app_key game param.
        StringBuilder sorted = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(first).entrySet()) {
            if (!entry.getKey().equals("sign") && !entry.getValue().isEmpty()) {
                sorted.append(sorted.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        assertEquals(md5(sorted + TwBaseInfo.gAppKey), first.get("sign"));

        advance(61_000);
        // The second beat reuses the first beat's hToken, and each reply reaches onHeartArrived as
        // JSON text carrying the server's ret.
        assertEquals(first.get("hToken"), takeForm("/heart").get("hToken"));
        assertEquals(2, hearts.size());
        assertEquals(1, new JSONObject(hearts.get(0)).getInt("ret"));

        // offLine stops the beats: after another interval the count stays at two, and user_id is
        // gone from the game params.
        ReportBus.offLine();
        settle();
        advance(61_000);
        assertEquals(2, server.getRequestCount());
        assertNull(ReportBus.getGameParam().getGameParams().get("user_id"));
    }

    @Test
    public void skippedSessionsSendNoBeatUntilTurnedBackOn() throws Exception {
        init(new BusDriver.Builder().setSkipSession(true));
        ReportBus.onLine();
        settle();
        // With sessions skipped, onLine sends no beat.
        assertEquals(0, server.getRequestCount());

        ok();
        // Turning skip off schedules a beat, which arrives after 60 s of advanced time.
        ReportBus.skipSession(false);
        advance(60_000);
        assertEquals("/heart", server.takeRequest(5, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void observersHearRepliesUntilRemoved() throws Exception {
        init(new BusDriver.Builder());
        List<String> data = new ArrayList<>();
        IReportObserver observer = new IReportObserver() {
            @Override
            public void onDataArrived(String result) {
                data.add(result);
            }

            @Override
            public void onHeartArrived(String result) {
            }
        };
        ReportBus.addBusObserver(observer);
        ok();
        ReportBus.onBus("one");
        settle();
        // Trace replies reach onDataArrived with the HTTP status added as http_code.
        assertEquals(200, new JSONObject(data.get(0)).getInt("http_code"));

        ReportBus.removeBusObserver(observer);
        ok();
        ReportBus.onBus("two");
        settle();
        // After removal the second reply is not delivered, so the list keeps one entry.
        assertEquals(1, data.size());
    }

    @Test
    public void sessionSettingsApplyOnlyAfterInitAndAboveOneMinute() throws Exception {
        // Both calls come before init and are expected to be dropped, so the driver starts with
        // sessions on.
        ReportBus.setSessionTime(90_000);
        ReportBus.skipSession(true);
        init(new BusDriver.Builder());

        // 30 s is not above one minute and is ignored; 90 s is taken.
        ReportBus.setSessionTime(30_000);
        assertEquals(60_000, Inspector.getInspector().getDriver().getSessionTime());
        ReportBus.setSessionTime(90_000);
        assertEquals(90_000, Inspector.getInspector().getDriver().getSessionTime());
        assertFalse(Inspector.getInspector().getDriver().skipSession());
        ReportBus.skipSession(true);
        assertTrue(Inspector.getInspector().getDriver().skipSession());
    }

    @Test
    public void eventsCarryTheGameParamsAsChanged() throws Exception {
        init(new BusDriver.Builder());
        IGameParam first = ReportBus.getGameParam();
        ReportBus.setGameParam(params("channel", "9", "appid", "8"));
        ReportBus.setExtraParam("extra", "x");
        ReportBus.removeExtraParam("channel");
        ReportBus.setOaid("oaid-1");
        ReportBus.setUserUniqueId("u2", "name2");
        // getGameParam keeps returning the same object, yet the values set above reach the posted
        // form.
        assertSame(first, ReportBus.getGameParam());

        ok();
        ReportBus.onBus("changed");
        settle();
        Map<String, String> form = takeForm("/trace");
        assertEquals("8", form.get("appid"));
        assertEquals("x", form.get("extra"));
        // removeExtraParam also drops a key that came from setGameParam.
        assertFalse(form.containsKey("channel"));
        assertEquals("oaid-1", form.get("oaid"));
        assertEquals("u2", data(form).getJSONObject(0).getString("user_id"));
    }
}
