/*
 * Opens the first article and uses the action-bar share dropdown. Child 0 starts a chooser around
 * an email intent whose subject is the headline and whose text includes the body. Child 1 shows
 * the Facebook error toast while connected, and the no-internet toast once the connection is set
 * off.
 */
package pt.torlefen.newsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pt.torlefen.newsreader.activities.ArticleActivity;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void anArticleIsSharedByEmailButFacebookCannotBeReached() throws Exception {
        StandInServer server = AppDriver.startServer();
        try {
            ArticleActivity article = ArticleTest.openArticle(AppDriver.startToFeedScreen(), 0);
            article.findViewById(R.id.share_wrapper).performClick();
            ViewGroup shareDropdown = (ViewGroup) article.findViewById(R.id.action_bar_share_dropdown);

            shareDropdown.getChildAt(0).performClick();
            // The chooser is started for a result, so it is read from Robolectric's
            // started-for-result queue, not the plain one.
            Intent chooser = shadowOf(article).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The email intent is the one the chooser wraps in EXTRA_INTENT.
            Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("Governo aprova novo plano para a ferrovia", email.getStringExtra(Intent.EXTRA_SUBJECT));
            assertTrue(email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString()
                    .contains("O plano prevê novas ligações entre Lisboa e o Porto."));

            // While connected, the Facebook share still fails, giving the general error string
            // rather than the no-internet one.
            shareDropdown.getChildAt(1).performClick();
            AppDriver.settle(100);
            assertEquals(article.getString(R.string.facebook_share_error), ShadowToast.getTextOfLatestToast());

            AppDriver.setConnected(false);
            shareDropdown.getChildAt(1).performClick();
            AppDriver.settle(100);
            assertEquals(article.getString(R.string.facebook_share_no_internet), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
