/*
 * Opens the article at feed index 3, the premium interview, through ArticleTest's helpers. It
 * checks that the page shows the title and the subscription notice, that the web view's loaded
 * body lacks the reserved-content text, and that the Subscribe button beside the notice is not
 * visible.
 */
package pt.torlefen.newsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.torlefen.newsreader.activities.ArticleActivity;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PremiumArticleTest {

    @Test
    public void aPremiumArticleShowsTheSubscriptionNoticeInPlaceOfTheBody() throws Exception {
        StandInServer server = AppDriver.startServer();
        try {
            ArticleActivity article = ArticleTest.openArticle(AppDriver.startToFeedScreen(), 3);
            View page = ArticleTest.currentArticle(article);
            assertEquals("Entrevista exclusiva com o ministro da Saúde", ArticleTest.text(page, R.id.article_title));
            assertEquals("Este conteúdo é exclusivo para assinantes.", ArticleTest.text(page, R.id.subscription_needed_text));
            // Reads the HTML last passed to the web view through loadDataWithBaseURL via
            // Robolectric's shadow, so the check is on the data given to it, not on rendered
            // output.
            String body = shadowOf((WebView) page.findViewById(R.id.article_content_webview)).getLastLoadDataWithBaseURL().data;
            assertFalse(body.contains("Conteúdo reservado a assinantes."));
            // The purchase check is in force (no key store): the Subscribe button stays hidden.
            assertNotEquals(View.VISIBLE, ((View) page.findViewById(R.id.subscription_needed_text).getParent()).findViewById(R.id.subscribe_button_article_fragment).getVisibility());
        } finally {
            server.stop();
        }
    }
}
