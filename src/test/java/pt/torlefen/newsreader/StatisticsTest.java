/*
 * Follows a full session in the app and checks, through the server's recorded calls, that each
 * action reaches the statistics service. The client registration gives the guid that later records
 * must carry, and the section view is held back until the interstitial closes. Opening a text
 * article, sharing it by email and opening the gallery and the video each record their document. A
 * menu tap and a later pull record section views for Mundo, and stopping the feed records the app
 * end. The server field is shared with recorded, so it must be set before any call to it.
 */
package pt.torlefen.newsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import pt.torlefen.newsreader.activities.AllNewsFeedActivity;
import pt.torlefen.newsreader.activities.ArticleActivity;
import pt.torlefen.newsreader.activities.GalleryActivity;
import pt.torlefen.newsreader.activities.LusaInterstitialActivity;
import pt.torlefen.newsreader.activities.VideoPlayerActivity;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * Set by the test before recorded is used; the helper reads it from inside its wait condition.
     */
    private StandInServer server;

    /** Waits until the statistics service has recorded the operation with these fields, and returns all its fields. */
    private Map<String, String> recorded(final String operation, final String... fieldsAndValues) throws Exception {
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the matched record back.
        final Map<String, String>[] found = new Map[1];
        // fieldsAndValues holds name-value pairs, joined with commas only for the wait's label; an
        // odd count reads past the end at i + 1.
        AppDriver.waitFor(operation + " " + String.join(",", fieldsAndValues), () -> {
            for (StandInServer.Record record : server.recorded(operation)) {
                boolean matches = true;
                // Every pair must match. A record lacking a field gives null, which equals no
                // given value, and with no pairs the first record of the operation matches.
                for (int i = 0; i < fieldsAndValues.length; i += 2) {
                    matches &= fieldsAndValues[i + 1].equals(record.fields.get(fieldsAndValues[i]));
                }
                if (matches) {
                    // The first matching record wins; its whole field map is returned so callers
                    // can read fields they did not match on, such as guid.
                    found[0] = record.fields;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Finds the list showing the headline in the pager and clicks that row; the caller picks up
     * the screen it opens through startNext.
     */
    private static void openRow(ActivityController<AllNewsFeedActivity> feed, String headline) {
        ListView list = AppDriver.listShowing(feed.get().findViewById(R.id.lusa_view_pager), headline);
        AppDriver.rowShowing(list, headline).performClick();
    }

    @Test
    public void theAppsUsageReachesTheStatisticsService() throws Exception {
        server = AppDriver.startServer();
        try {
            ActivityController<AllNewsFeedActivity> feed = AppDriver.startToFeedScreen();
            Map<String, String> client = recorded("registerClientInformation", "deviceType", "PHONE", "deviceOS", "ANDROID",
                    "subscriptionType", "FreeWAds", "clientVersion", "1.0.0.6", "buildVersion", "34");
            String guid = client.get("guid");
            assertTrue(guid.startsWith("ANDROID-"));
            recorded("metodoAppStarted", "guid", guid, "subscriptionType", "FreeWAds");
            // The start's section view waits until the home interstitial is closed.
            ActivityController<LusaInterstitialActivity> interstitial = AppDriver.startNext(feed, LusaInterstitialActivity.class);
            AppDriver.settle(300);
            // Before the interstitial is closed, no section view may be recorded yet.
            assertTrue(server.recorded("registerSectionVisualization").isEmpty());
            AppDriver.back(interstitial, feed);
            recorded("registerSectionVisualization", "guid", guid, "section", "Portugal");

            openRow(feed, "Governo aprova novo plano para a ferrovia");
            ActivityController<ArticleActivity> article = AppDriver.startNext(feed, ArticleActivity.class);
            recorded("registerDocVisualization", "docId", "1001", "subsId", "1", "category", "text", "section", "Portugal");
            article.get().findViewById(R.id.share_wrapper).performClick();
            ((ViewGroup) article.get().findViewById(R.id.action_bar_share_dropdown)).getChildAt(0).performClick();
            // The chooser is taken from the for-result queue and the plain started-activity queue
            // is drained before a result is delivered.
            ShadowActivity.IntentForResult chooser = shadowOf(article.get()).getNextStartedActivityForResult();
            shadowOf(article.get()).getNextStartedActivity();
            // The chooser's intent gets RESULT_OK by hand; the share record is expected only after
            // this result.
            shadowOf(article.get()).receiveResult(chooser.intent, Activity.RESULT_OK, null);
            recorded("registerDocSharing", "docId", "1001", "method", "email");
            AppDriver.back(article, feed);

            openRow(feed, "Imagens da semana: Portugal");
            AppDriver.back(AppDriver.startNext(feed, GalleryActivity.class), feed);
            // The gallery's document and play records are both checked only after the gallery
            // screen has been left.
            recorded("registerDocVisualization", "docId", "2001", "category", "photo", "section", "Portugal");
            recorded("registerGalleryPlayStarted", "docId", "2001", "subsId", "1");

            AppDriver.setConnected(true);
            feed.get().findViewById(R.id.lusa_video_tab_layout).performClick();
            AppDriver.drawFrames(feed.get().findViewById(R.id.lusa_view_pager));
            openRow(feed, "Vídeo: o dia em Portugal");
            AppDriver.back(AppDriver.startNext(feed, VideoPlayerActivity.class), feed);
            recorded("registerDocVisualization", "docId", "3001", "category", "video", "section", "Portugal");
            recorded("registerVideoPlayStarted", "docId", "3001", "subsId", "1");

            ListView menu = (ListView) feed.get().findViewById(R.id.sliding_menu_ListView);
            // Taps row 1, the Mundo section, with item id 0.
            menu.performItemClick(menu.getChildAt(1), 1, 0);
            recorded("registerSectionVisualization", "section", "Mundo");
            // 121 seconds passes two minutes, so the following pull reloads and records a new
            // section view.
            AppDriver.passTime(Duration.ofSeconds(121));
            // The count is taken before the pull, so the record at that index is the first new
            // one, and it must be for Mundo.
            int mundoViews = server.recorded("registerSectionVisualization").size();
            AppDriver.drag(feed.get().findViewById(R.id.ptr_layout), 100, 20, 100, 400);
            AppDriver.waitFor("the refreshed section's view", () -> server.recorded("registerSectionVisualization").size() > mundoViews);
            assertEquals("Mundo", server.recorded("registerSectionVisualization").get(mundoViews).fields.get("section"));

            feed.pause().stop();
            AppDriver.passTime(Duration.ofSeconds(10));
            // The feed is paused and stopped and ten seconds pass before the app-end record is
            // awaited; its time spent must parse as a non-negative number.
            assertTrue(Long.parseLong(recorded("metodoAppEnded", "guid", guid).get("timeSpentOnApp")) >= 0);
        } finally {
            server.stop();
        }
    }
}
