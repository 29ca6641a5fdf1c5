package pt.torlefen.newsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pt.torlefen.newsreader.activities.AllNewsFeedActivity;
import pt.torlefen.newsreader.activities.SplashActivity;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineStartTest {

    @Test
    public void withNothingStoredTheFeedSaysThereIsNoConnectionAndLoadsOnceItComes() throws Exception {
        StandInServer server = AppDriver.startServer();
        try {
            final ActivityController<SplashActivity> splash = AppDriver.launch();
            AppDriver.setConnected(false);
            AppDriver.waitFor("the splash to launch the feed", () -> splash.get().isFinishing());
            final AllNewsFeedActivity feed = AppDriver.startNext(splash, AllNewsFeedActivity.class).get();

            ViewGroup notice = (ViewGroup) feed.findViewById(R.id.no_connection_alert);
            assertEquals(View.VISIBLE, notice.getVisibility());
            notice.getChildAt(1).performClick();
            Intent settings = shadowOf(feed).getNextStartedActivity();
            assertEquals(Settings.ACTION_SETTINGS, settings.getAction());

            AppDriver.setConnected(true);
            AppDriver.waitFor("the feed to load", () -> notice.getVisibility() == View.GONE);
            AppDriver.settle(300);
            assertTrue(AppDriver.visibleTexts(feed.findViewById(R.id.lusa_view_pager)).contains("Governo aprova novo plano para a ferrovia"));
        } finally {
            server.stop();
        }
    }
}
