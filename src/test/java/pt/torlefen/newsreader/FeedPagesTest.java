/*
 * Drives the feed screen against the local server and checks its three-page pager. Page 0 is the
 * text list: its first row hides the premium banner, while its last row, the interview headline,
 * shows it. A leftward drag moves to page 1, selecting the photo tab and showing the photo row
 * with its photo count, and a click on the video tab moves to page 2. All checks run inside
 * try/finally, so the server started first is stopped even when an assertion fails.
 */
package pt.torlefen.newsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.torlefen.newsreader.activities.AllNewsFeedActivity;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeedPagesTest {

    /**
     * Takes the pager's child at the given index, relying on children being in page order, and
     * finds its list by the framework's standard list id; an index past the pager's child count
     * makes getChildAt return null and this call throw.
     */
    private static ListView listOfPage(ViewPager pager, int page) {
        return (ListView) pager.getChildAt(page).findViewById(android.R.id.list);
    }

    @Test
    public void theTabsAndSwipesShowTheSectionsTextPhotoAndVideoListsWithThePremiumMark() throws Exception {
        StandInServer server = AppDriver.startServer();
        try {
            AllNewsFeedActivity feed = AppDriver.startToFeed();
            ViewPager pager = (ViewPager) feed.findViewById(R.id.lusa_view_pager);

            ListView texts = listOfPage(pager, 0);
            assertEquals(View.GONE, texts.getChildAt(0).findViewById(R.id.premium_item_banner).getVisibility());
            // The last laid-out row is taken as the premium one, so the check depends on that row
            // being last among the list's children.
            View premiumRow = texts.getChildAt(texts.getChildCount() - 1);
            assertTrue(AppDriver.visibleTexts(premiumRow).contains("Entrevista exclusiva com o ministro da Saúde"));
            assertEquals(View.VISIBLE, premiumRow.findViewById(R.id.premium_item_banner).getVisibility());

            // A drag from 90% to 10% of the pager's width at a fixed height is a right-to-left
            // swipe, which must move from page 0 to page 1.
            AppDriver.drag(pager, pager.getWidth() * 0.9f, 40, pager.getWidth() * 0.1f, 40);
            assertEquals(1, pager.getCurrentItem());
            assertTrue(feed.findViewById(R.id.lusa_photo_tab_layout).isSelected());
            assertTrue(AppDriver.visibleTexts(pager).contains("Imagens da semana: Portugal"));
            assertTrue(AppDriver.visibleTexts(pager).contains("3 fotografias"));

            // The second page change comes from the tab rather than a swipe, so both ways of
            // changing page are covered.
            feed.findViewById(R.id.lusa_video_tab_layout).performClick();
            AppDriver.settle(300);
            assertEquals(2, pager.getCurrentItem());
            assertTrue(feed.findViewById(R.id.lusa_video_tab_layout).isSelected());
            assertTrue(AppDriver.visibleTexts(pager).contains("Vídeo: o dia em Portugal"));
        } finally {
            server.stop();
        }
    }
}
