/*
 * Drives the report layer through the public TwAPI calls against a MockWebServer. The server's
 * RecordingDispatcher fills two lists that the tests read: events, one string per traced event
 * (the event name or purchase id in these tests), and hearts, the form of each heartbeat. Each
 * test starts from SdkTestSupport.reset, a fresh Activity, and metadata that points the base URL
 * at the mock server, then runs TwAPI.init. Every SDK call is followed by settle, so its effects
 * are visible to the next assertion. advance moves the clock so that scheduled start reports and
 * beats fire, and recorded.heartReply sets what the next heartbeats receive.
 */
package com.eltator.logreport.sdk;

import static com.eltator.SdkTestSupport.advance;
import static com.eltator.SdkTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.eltator.RecordingDispatcher;
import com.eltator.SdkTestSupport;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.net.model.AuthenticationEvent;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.reportbus.Inspector;
import com.eltator.reportbus.ReportBus;
import com.eltator.reportbus.async.db.DaoFactory;
import com.eltator.reportbus.async.db.ReportDao;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/**
 * BusReporter as the SDK drives it: started, signed in and out through TwAPI.
 */
@RunWith(RobolectricTestRunner.class)
public class BusReporterTest {

    private final MockWebServer server = new MockWebServer();
    private final RecordingDispatcher recorded = new RecordingDispatcher();
    /**
     * These are the list objects the dispatcher holds when the test is constructed, so they see
     * every request it records, not a copy.
     */
    private final List<String> events = recorded.events;
    private final List<Map<String, String>> hearts = recorded.hearts;
    /**
     * Created fresh for every test; its context carries the metadata that init reads.
     */
    private ActivityController<Activity> game;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.reset();
        server.setDispatcher(recorded);
        server.start();
        game = Robolectric.buildActivity(Activity.class).setup();
        // The metadata must be in place before TwAPI.init reads it; the first test checks that the
        // trace URL is this base URL plus /report/trace.
        SdkTestSupport.setMetaData(game.get(), "ELTATOR_APPID", "1001", "ELTATOR_APPKEY", "app-key",
                "ELTATOR_BASE_URL", server.url("/sdk").toString());
        TwAPI.getInstance().init(game.get(), null);
        settle();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Reports SDK_SESSION with a session length in milliseconds. The tests expect 30 000 to leave
     * sessions skipped, while 61 000 and 90 000 switch them on and become the beat interval.
     */
    private void sessionOf(long millis) throws Exception {
        TwAPI.getInstance().report("SDK_SESSION", new JSONObject().put("SDK_SESSION", millis));
        settle();
    }

    /**
     * Signs in with the game Activity; when sessions are on, the tests expect one heartbeat right
     * after.
     */
    private void login() throws Exception {
        TwAPI.getInstance().login(game.get());
        settle();
    }

    @Test
    public void startReadsTheSettingsAndReportsTheFirstStartThenLaterOnes() throws Exception {
        // init is expected to take the app key and URLs from the metadata, give the driver the
        // heart URL with sessions skipped until a session length arrives, and add an oaid key to
        // the game params.
        assertEquals("app-key", TwBaseInfo.gAppKey);
        assertEquals(server.url("/sdk/report/trace").toString(), BaseService.API_EVENT_TRACE());
        assertEquals(BaseService.HEART(), Inspector.getInspector().getDriver().getUrlConfig().getHeartUrl());
        assertTrue(Inspector.getInspector().getDriver().skipSession());
        assertTrue(ReportBus.getGameParam().getGameParams().containsKey("oaid"));

        // The start report is only recorded once a second has passed; the dispatcher records it as
        // "9".
        advance(1000);
        assertEquals(List.of("9"), events);

        // A second init after reset records "10" instead, so something kept across
        // SdkTestSupport.reset tells the first start apart from later ones.
        SdkTestSupport.reset();
        TwAPI.getInstance().init(game.get(), null);
        settle();
        advance(1000);
        assertEquals(List.of("9", "10"), events);
    }

    @Test
    public void reportsSessionsPurchasesHeartsAndEvents() throws Exception {
        // A 30 s session leaves sessions skipped. A 90 s session turns them on and sets the
        // interval, yet no beat goes out before login.
        sessionOf(30_000);
        assertTrue(Inspector.getInspector().getDriver().skipSession());
        sessionOf(90_000);
        assertFalse(Inspector.getInspector().getDriver().skipSession());
        assertEquals(90_000, Inspector.getInspector().getDriver().getSessionTime());
        assertTrue(hearts.isEmpty());

        // The purchase id is expected to become the recorded id and to be removed from the
        // caller's JSONObject. SDK_HEARD before login sends no beat. The interval report is stored
        // with right-now flag 0 instead of being posted.
        JSONObject purchase = new JSONObject().put("SDK_PURCHASE_ID", "order-7").put("amount", 6);
        TwAPI.getInstance().report("SDK_PURCHASE", purchase);
        TwAPI.getInstance().report("level_up", null);
        TwAPI.getInstance().report("SDK_HEARD", null);
        TwAPI.getInstance().intervalReport("play_time", null);
        settle();
        assertEquals(List.of("order-7", "level_up"), events);
        assertFalse(purchase.has("SDK_PURCHASE_ID"));
        assertTrue(hearts.isEmpty());
        ReportDao dao = (ReportDao) DaoFactory.getDao(game.get(), ReportDao.class);
        assertEquals("play_time", dao.selectWithArgs(new String[]{"0", "10"}).get(0).getClickId());

        // After login three beats are expected: one for the login, one for SDK_HEARD, and one when
        // the length changes to 61 s, whose hSec is the length in whole seconds.
        login();
        TwAPI.getInstance().report("SDK_HEARD", null);
        settle();
        sessionOf(61_000);
        assertEquals(3, hearts.size());
        assertEquals("61", hearts.get(2).get("hSec"));
    }

    @Test
    public void loginStartsTheHeartbeatAndLogoutStopsIt() throws Exception {
        // With sessions on, login sends one beat carrying the signed-in uid, which also becomes
        // the user_id game param. After logout the uid is cleared, and a full interval later no
        // further beat has arrived.
        sessionOf(61_000);
        login();
        String uid = TwBaseInfo.gSessionObj.getUid();
        assertEquals(uid, hearts.get(0).get("user_id"));
        assertEquals(uid, ReportBus.getGameParam().getGameParams().get("user_id"));

        TwAPI.getInstance().logout(game.get());
        settle();
        advance(61_000);
        assertNull(TwBaseInfo.gSessionObj.getUid());
        assertEquals(1, hearts.size());
    }

    public static class Subscriber {
        final List<AuthenticationEvent> events = new ArrayList<>();

        @Subscribe
        public void onAuthentication(AuthenticationEvent event) {
            events.add(event);
        }
    }

    @Test
    public void heartRepliesTurnSessionsOffAndAskForAuthentication() throws Exception {
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        // The reply carries skip_session 1, a dialog playero and a wrapper whose message and
        // content title should reach the AuthenticationEvent.
        recorded.heartReply = "{\"ret\":1,\"skip_session\":1,\"playero\":\"dialog\","
                + "\"wrapper\":{\"message\":\"verify\",\"content\":{\"title\":\"ID\"}}}";
        sessionOf(61_000);
        login();
        // Unregistered before the assertions, so the subscriber does not stay on the shared
        // default bus after this test.
        EventBus.getDefault().unregister(subscriber);

        assertTrue(Inspector.getInspector().getDriver().skipSession());
        assertEquals("verify", subscriber.events.get(0).getMsg());
        assertEquals("ID", subscriber.events.get(0).getContent().getTitle());
    }

    @Test
    public void userLogoutReplyLogsTheUserOutAndStopsTheBeats() throws Exception {
        // A user_logout playero is expected to show a toast and clear the uid.
        recorded.heartReply = "{\"ret\":1,\"playero\":\"user_logout\"}";
        sessionOf(61_000);
        login();
        // The toast is posted to the main looper, so the looper is idled before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("亲爱的玩家"));
        assertNull(TwBaseInfo.gSessionObj.getUid());
        // One more full interval passes and no second beat arrives, so the beats have stopped.
        advance(61_000);
        assertEquals(1, hearts.size());
    }

    @Test
    public void appLogoutReplyWarnsBeforeTheExit() throws Exception {
        recorded.heartReply = "{\"ret\":1,\"playero\":\"app_logout\"}";
        // app_logout shows the same toast as user_logout.
        advance(1000);
        sessionOf(61_000);
        login();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("亲爱的玩家"));
        // The exit is expected to be the next task on the main looper, due exactly 6000 ms after
        // the current uptime.
        long exitIn = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertEquals(6000, exitIn);
    }

    @Test
    public void repliesWithoutALiveGameAreOnlyLogged() throws Exception {
        // With no Activity set on the connect SDK, the reply's skip_session is expected to be
        // ignored: the beat is still recorded, but sessions stay on.
        recorded.heartReply = "{\"ret\":1,\"skip_session\":1}";
        sessionOf(61_000);
        TwConnectSDK.getInstance().setActivity(null);
        login();

        assertEquals(1, hearts.size());
        assertFalse(Inspector.getInspector().getDriver().skipSession());
    }
}
