/*
 * Walks the feed screen to the video tab, finds a row by its headline and clicks it under three
 * network states: mobile data without the preference, no connection, and mobile data with the
 * show-video-on-mobile preference set. The first two clicks must each raise an AlertDialog with
 * its own message, and the first must also start no activity. The third must start
 * VideoPlayerActivity with the stream URI set on its VideoView. The server runs for the whole test
 * and is stopped in finally, even when an assertion fails.
 */
package pt.torlefen.newsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import pt.torlefen.newsreader.activities.AllNewsFeedActivity;
import pt.torlefen.newsreader.activities.VideoPlayerActivity;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Reads the message of the last dialog shown, so each check compares against the dialog raised
     * by the click just before it.
     */
    private static String latestAlertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void aVideoRowPlaysTheStreamOnWifiOrWithThePreferenceAndSaysWhyNotOtherwise() throws Exception {
        StandInServer server = AppDriver.startServer();
        try {
            ActivityController<AllNewsFeedActivity> feed = AppDriver.startToFeedScreen();
            // The home interstitial that the feed screen opened on resume.
            shadowOf(feed.get()).getNextStartedActivity();
            feed.get().findViewById(R.id.lusa_video_tab_layout).performClick();
            AppDriver.drawFrames(feed.get().findViewById(R.id.lusa_view_pager));
            String headline = "Vídeo: o dia em Portugal";
            // The same row is reused for every click below; only the network state and the
            // preference change between clicks.
            ListView videos = AppDriver.listShowing(feed.get().findViewById(R.id.lusa_view_pager), headline);
            View row = AppDriver.rowShowing(videos, headline);

            AppDriver.setNetwork(ConnectivityManager.TYPE_MOBILE, true);
            row.performClick();
            assertEquals(feed.get().getString(R.string.no_video_mobile_message_text), latestAlertMessage());
            assertNull(shadowOf(feed.get()).peekNextStartedActivity());

            // The network type stays mobile and only the connection is dropped, yet a different
            // message is expected.
            AppDriver.setConnected(false);
            row.performClick();
            assertEquals(feed.get().getString(R.string.no_video_offline_message_text), latestAlertMessage());

            SharedPreferencesManager.getInstance().setShowVideoInMobileNetwork(true);
            AppDriver.setNetwork(ConnectivityManager.TYPE_MOBILE, true);
            row.performClick();
            VideoPlayerActivity player = AppDriver.startNext(feed, VideoPlayerActivity.class).get();
            assertEquals("http://127.0.0.1:8089/video/clip.mp4",
                    shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
        } finally {
            server.stop();
        }
    }
}
