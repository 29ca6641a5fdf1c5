/*
 * Starts the app with no server and no connection, then follows the feed screen through its
 * no-connection state. The splash must finish and hand over to the feed, which shows the notice;
 * the notice's second child opens the system settings. Passing 31 minutes while paused must show
 * no dialog, and the same time after resuming keeps the notice. Only then are the server started
 * and the connection restored, after which the notice goes away and the first Portugal headline
 * appears.
 */
package pt.torlefen.newsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pt.torlefen.newsreader.activities.AllNewsFeedActivity;
import pt.torlefen.newsreader.activities.SplashActivity;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineStartTest {

    @Test
    public void withNothingStoredTheFeedSaysThereIsNoConnectionAndLoadsOnceItComes() throws Exception {
        // No server runs at launch, so no feed can be fetched from it.
        final ActivityController<SplashActivity> splash = AppDriver.launch();
        AppDriver.setConnected(false);
        AppDriver.waitFor("the splash to launch the feed", () -> splash.get().isFinishing());
        ActivityController<AllNewsFeedActivity> feedScreen = AppDriver.startNext(splash, AllNewsFeedActivity.class);
        final AllNewsFeedActivity feed = feedScreen.get();

        ViewGroup notice = (ViewGroup) feed.findViewById(R.id.no_connection_alert);
        assertEquals(View.VISIBLE, notice.getVisibility());
        // Child index 1 of the notice is taken as its settings control; the assertion below
        // depends on that layout order.
        notice.getChildAt(1).performClick();
        Intent settings = shadowOf(feed).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());

        // Away in the settings, the feed does not reload when its refresh time comes.
        feedScreen.pause();
        // Clears dialogs recorded earlier, so the null check below only sees dialogs shown during
        // the paused interval.
        ShadowDialog.reset();
        AppDriver.passTime(Duration.ofMinutes(31));
        assertNull(ShadowDialog.getLatestDialog());

        // Back, its refresh time comes while the server can't be reached: the notice stays.
        feedScreen.resume();
        AppDriver.passTime(Duration.ofMinutes(31));
        // The notice is read only after this settle, so a reload attempt started by the timer has
        // had its turn.
        AppDriver.settle(500);
        assertEquals(View.VISIBLE, notice.getVisibility());

        // The server starts before the connection is reported back, so the reload that follows
        // reconnection finds it running.
        StandInServer server = AppDriver.startServer();
        try {
            AppDriver.setConnected(true);
            // The notice going to GONE is what ends the wait; the headline is checked only
            // afterwards.
            AppDriver.waitFor("the feed to load", () -> notice.getVisibility() == View.GONE);
            AppDriver.settle(300);
            assertTrue(AppDriver.visibleTexts(feed.findViewById(R.id.lusa_view_pager)).contains("Governo aprova novo plano para a ferrovia"));
        } finally {
            server.stop();
        }
    }
}
