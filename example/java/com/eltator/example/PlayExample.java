package com.eltator.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eltator.stub.ReportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Properties;
import java.util.concurrent.TimeUnit;

/**
 * Plays the example game under Robolectric against the report server stand-in, which prints what
 * it receives. Run: mvn -B test -Pexample
 */
@RunWith(RobolectricTestRunner.class)
public class PlayExample {

    @Test
    public void play() throws Exception {
        ReportServer server = new ReportServer(18080, "example-app-key", new Properties());
        server.start();
        try {
            System.out.println("[game] start and sign in");
            ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
            play(10);
            System.out.println("[game] play a round");
            game.get().playRound();
            play(65);
            System.out.println("[game] log out");
            game.pause().stop().destroy();
            play(65);
            System.out.println("[game] done");
        } finally {
            server.stop();
        }
    }

    /**
     * Lets the game's clock run for the given seconds, giving the SDK's threads real time to work.
     */
    private static void play(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
    }
}
