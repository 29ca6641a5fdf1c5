/*
 * Loads the feed once with the server running, closes that screen and lets ten seconds pass, then
 * stops the server and drops the connection. A second launch must go from splash to feed without
 * the no-connection notice and show the stored headline.
 */
package pt.torlefen.newsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pt.torlefen.newsreader.activities.AllNewsFeedActivity;
import pt.torlefen.newsreader.activities.SplashActivity;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StoredFeedOfflineStartTest {

    @Test
    public void withAStoredFeedAStartWithoutAConnectionShowsTheStoredLists() throws Exception {
        StandInServer server = AppDriver.startServer();
        ActivityController<AllNewsFeedActivity> first = AppDriver.startToFeedScreen();
        // The first screen is fully destroyed and ten seconds pass before the server stops.
        first.pause().stop().destroy();
        AppDriver.passTime(Duration.ofSeconds(10));
        server.stop();
        AppDriver.setConnected(false);

        final ActivityController<SplashActivity> splash = AppDriver.launch();
        // The broadcast follows the launch, so the splash sees the offline state after it has
        // started.
        AppDriver.sendConnectivityBroadcast();
        AppDriver.waitFor("the splash to launch the feed", () -> splash.get().isFinishing());
        AllNewsFeedActivity feed = AppDriver.startNext(splash, AllNewsFeedActivity.class).get();
        AppDriver.settle(300);

        // GONE here means the stored lists count as content even with no connection.
        assertEquals(View.GONE, feed.findViewById(R.id.no_connection_alert).getVisibility());
        assertTrue(AppDriver.visibleTexts(feed.findViewById(R.id.lusa_view_pager)).contains("Governo aprova novo plano para a ferrovia"));
    }
}
