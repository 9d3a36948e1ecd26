/*
 * Runs the example game's whole session against a MockWebServer: start, sign-in, one round and
 * logout, with the SDK's clock moved by hand. It checks the order of reported events and that
 * heartbeats stop once the game is destroyed.
 */
package com.eltator.example;

import static com.eltator.SdkTestSupport.advance;
import static com.eltator.SdkTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.eltator.RecordingDispatcher;
import com.eltator.SdkTestSupport;
import com.eltator.gamesdk.status.TwBaseInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ExampleGameTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theGameStartsSignsInPlaysARoundAndLogsOut() throws Exception {
        // The SDK's statics must be reset before the activity starts, or state from earlier tests
        // leaks in.
        SdkTestSupport.reset();
        RecordingDispatcher recorded = new RecordingDispatcher();
        server.setDispatcher(recorded);
        server.start();
        // The base URL points the SDK at the mock server, so every request lands in the recording
        // dispatcher.
        SdkTestSupport.setMetaData(RuntimeEnvironment.getApplication(), "ELTATOR_APPID", "1001",
                "ELTATOR_APPKEY", "app-key", "ELTATOR_BASE_URL", server.url("/").toString());

        // setup() takes the activity through create, start and resume.
        ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        settle();
        advance(1000);
        game.get().playRound();
        settle();
        advance(30_000);
        // Click ids in arrival order: five events from start-up, the round and the 30-second wait.
        assertEquals(List.of("9", "level_up", "order-0001", "play_time", "play_time"), recorded.events);
        // Only the first heartbeat is checked; it must carry the signed-in user's id.
        assertEquals(TwBaseInfo.gSessionObj.getUid(), recorded.hearts.get(0).get("user_id"));

        game.pause().stop().destroy();
        settle();
        // 61 seconds after destroy, the session has been cleared and no second heartbeat was ever
        // sent.
        advance(61_000);
        assertNull(TwBaseInfo.gSessionObj.getUid());
        assertEquals(1, recorded.hearts.size());
    }
}
