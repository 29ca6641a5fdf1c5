/*
 * Opens an article from the feed and checks its page, a swipe to the next article, the text-size
 * controls, and reopening from an intent. The server serves an edited copy of the sample content
 * from a temporary folder, so the test can check how the page writes the photo credit. Helpers
 * find the pager's current fragment view and read its text views. All later steps share one server
 * and the stored text size.
 */
package pt.torlefen.newsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import pt.torlefen.newsreader.activities.AllNewsFeedActivity;
import pt.torlefen.newsreader.activities.ArticleActivity;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /**
     * A fresh folder for each test, removed afterwards, keeps the edit away from stubs/content.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The view of the article the pager shows. */
    static View currentArticle(ArticleActivity article) {
        ViewPager pager = (ViewPager) article.findViewById(R.id.lusa_view_pager);
        // The item is cast to Fragment, so the pager's adapter must hand out fragments, and
        // getView is null until that fragment has made its view.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    static String text(View view, int id) {
        // Throws if the id is missing under view or is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** From the feed, a tap on the text row at that position. */
    static ArticleActivity openArticle(ActivityController<AllNewsFeedActivity> feed, int row) throws Exception {
        // findViewById returns the first android.R.id.list under the pager, which is taken to be
        // the current section's text list.
        ListView texts = (ListView) feed.get().findViewById(R.id.lusa_view_pager).findViewById(android.R.id.list);
        texts.getChildAt(row).performClick();
        ArticleActivity article = AppDriver.startNext(feed, ArticleActivity.class).get();
        // 300 ms of looper time lets the article's content load before the caller reads the page.
        AppDriver.settle(300);
        return article;
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void anArticleShowsItsDocumentMovesToTheNextAndKeepsItsTextSize() throws Exception {
        File content = AppDriver.copyOfSample(folder.newFolder());
        // edit fails if the sample lacks this text, so a change to the sample shows up here; the
        // author becomes upper case with a doubled space.
        AppDriver.edit(content, "text/portugal_1.xml", "<author>Rui Silva</author></authors><url-link resolution=\"small\">http://127.0.0.1:8089/img/5001.png",
                "<author>RUI  SILVA</author></authors><url-link resolution=\"small\">http://127.0.0.1:8089/img/5001.png");
        StandInServer server = AppDriver.startServer(content);
        try {
            ArticleActivity article = openArticle(AppDriver.startToFeedScreen(), 0);
            View page = currentArticle(article);
            assertEquals("Governo aprova novo plano para a ferrovia", text(page, R.id.article_title));
            assertFalse(text(page, R.id.article_time_elapsed).isEmpty());
            String body = shadowOf((WebView) page.findViewById(R.id.article_content_webview)).getLastLoadDataWithBaseURL().data;
            assertTrue(body.contains("<p>O Conselho de Ministros aprovou hoje o plano nacional ferroviário.</p>"));
            assertTrue(body.contains("http://127.0.0.1:8089/img/5001.png"));
            assertFalse(body.contains("##"));
            // The served author is RUI  SILVA, yet the credit must read Rui Silva, so the page
            // must fix both the case and the spacing.
            assertTrue(body.contains("Fotografia de Rui Silva"));

            ViewPager pager = (ViewPager) article.findViewById(R.id.lusa_view_pager);
            // A right-to-left drag across 80% of the pager's width, 40 pixels down, should move
            // the pager to the next article.
            AppDriver.drag(pager, pager.getWidth() * 0.9f, 40, pager.getWidth() * 0.1f, 40);
            AppDriver.settle(300);
            assertEquals("Incêndio controlado na serra da Lousã", text(currentArticle(article), R.id.article_title));

            article.findViewById(R.id.increase_decrease__wrapper).performClick();
            View increase = article.findViewById(R.id.lusa_action_bar_dropdown_increase_button_layout);
            View decrease = article.findViewById(R.id.lusa_action_bar_dropdown_decrease_button_layout);
            assertEquals(View.VISIBLE, article.findViewById(R.id.action_bar_increase_decrease_dropdown).getVisibility());
            float bodySize = SharedPreferencesManager.getInstance().getArticleContentTextSize();
            // Clicks until the button is disabled, with a cap of 20, so a button that never
            // disables fails the test instead of looping.
            for (int i = 0; i < 20 && increase.isEnabled(); i++) {
                increase.performClick();
            }
            assertFalse(increase.isEnabled());
            float biggest = SharedPreferencesManager.getInstance().getArticleContentTextSize();
            assertTrue(biggest > bodySize);
            // One step down must enable increase again and bring the stored size below the
            // largest.
            decrease.performClick();
            assertTrue(increase.isEnabled());
            assertTrue(SharedPreferencesManager.getInstance().getArticleContentTextSize() < biggest);
            for (int i = 0; i < 20 && decrease.isEnabled(); i++) {
                decrease.performClick();
            }
            assertFalse(decrease.isEnabled());

            // Opened afresh while the last article's id is still stored, and with nothing to open.
            Intent again = new Intent(article, ArticleActivity.class).putExtra("section", "Portugal").putExtra("position", 1);
            ArticleActivity second = Robolectric.buildActivity(ArticleActivity.class, again).setup().get();
            AppDriver.settle(300);
            assertEquals("Incêndio controlado na serra da Lousã", text(currentArticle(second), R.id.article_title));
            // Built with no extras, the activity must already be finishing after create.
            assertTrue(Robolectric.buildActivity(ArticleActivity.class).create().get().isFinishing());
        } finally {
            server.stop();
        }
    }
}
