/*
 * Runs the splash twice: the first is closed while its first load is under way, and a second start
 * through to the feed must still load. That feed is checked for the Portugal title, its first two
 * text rows, a loaded image in the first row and the three sections in the sliding menu.
 */
package pt.torlefen.newsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pt.torlefen.newsreader.activities.AllNewsFeedActivity;
import pt.torlefen.newsreader.activities.SplashActivity;
import pt.torlefen.newsreader.net.subscriptions.InAppBillingState;
import pt.torlefen.newsreader.net.subscriptions.SubscriptionsManager;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void theSplashLoadsAndTheFeedShowsTheFirstSectionsTextList() throws Exception {
        StandInServer server = AppDriver.startServer();
        try {
            // Left and closed while its first load is under way, the app loads again when next opened.
            ActivityController<SplashActivity> left = AppDriver.launch();
            AppDriver.sendConnectivityBroadcast();
            // A billing state of Error or Initialized is taken as the sign that the first load has
            // begun; either one ends the wait.
            AppDriver.waitFor("the first load to start", () -> SubscriptionsManager.getInstance().getInAppBillingState() == InAppBillingState.Error
                    || SubscriptionsManager.getInstance().getInAppBillingState() == InAppBillingState.Initialized);
            // The splash is paused and stopped, then ten seconds pass before it is destroyed, so
            // work started by the load can run past the stop.
            left.pause().stop();
            AppDriver.passTime(Duration.ofSeconds(10));
            left.destroy();

            AllNewsFeedActivity feed = AppDriver.startToFeed();
            AppDriver.settle(1000);

            assertEquals("Portugal", ((TextView) feed.findViewById(R.id.lusa_action_bar_title)).getText().toString());
            ListView texts = (ListView) feed.findViewById(R.id.lusa_view_pager).findViewById(android.R.id.list);
            // rows gives each row's texts as a list; rows 0 and 1 must each hold just the one
            // headline.
            assertEquals(Arrays.asList("Governo aprova novo plano para a ferrovia"), AppDriver.rows(texts).get(0));
            assertEquals(Arrays.asList("Incêndio controlado na serra da Lousã"), AppDriver.rows(texts).get(1));
            // A non-null drawable shows the first row's image was fetched and set.
            assertNotNull(((ImageView) texts.getChildAt(0).findViewById(R.id.lusa_list_fragment_holder_image)).getDrawable());
            assertEquals(Arrays.asList("Portugal", "Mundo", "Economia"),
                    AppDriver.visibleTexts(feed.findViewById(R.id.sliding_menu_ListView)));
        } finally {
            server.stop();
        }
    }
}
