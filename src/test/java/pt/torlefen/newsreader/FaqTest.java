package pt.torlefen.newsreader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pt.torlefen.newsreader.activities.AllNewsFeedActivity;
import pt.torlefen.newsreader.activities.FaqsActivity;
import pt.torlefen.newsreader.activities.SubscribeActivity;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FaqTest {

    @Test
    public void knowMoreOpensTheFaqFromTheService() throws Exception {
        StandInServer server = AppDriver.startServer();
        try {
            ActivityController<AllNewsFeedActivity> feed = AppDriver.startToFeedScreen();
            // Takes and discards the intent the feed started on arrival, so the next intent read
            // from the feed is the subscription screen's.
            shadowOf(feed.get()).getNextStartedActivity();
            ActivityController<SubscribeActivity> subscribe = SubscribeTest.openFromPremiumPhoto(feed);
            subscribe.get().findViewById(R.id.lusa_know_more_text).performClick();
            // startNext fails unless the tap started FaqsActivity.
            FaqsActivity faq = AppDriver.startNext(subscribe, FaqsActivity.class).get();

            assertEquals("Perguntas frequentes", ((TextView) faq.findViewById(R.id.lusa_action_bar_title)).getText().toString());
            // Compared with the exact string passed to loadDataWithBaseURL, so any wrapping the
            // app adds around the served HTML would fail this check.
            assertEquals("<h2>Perguntas frequentes</h2><p><b>Como subscrevo?</b> Escolha um produto no ecrã de subscrição.</p>",
                    shadowOf((WebView) faq.findViewById(R.id.lusa_subscription_FAQ_text)).getLastLoadDataWithBaseURL().data);
        } finally {
            // Stopped in finally, so a failure still frees the fixed port.
            server.stop();
        }
    }
}
