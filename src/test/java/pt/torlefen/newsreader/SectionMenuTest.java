/*
 * Opens the sliding menu from the action bar button and taps the second section. The menu must
 * close and the title change to Mundo, and the pager must show a Mundo headline. Only the tapped
 * row takes the selected colour, while the first row keeps the unselected background.
 */
package pt.torlefen.newsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.torlefen.newsreader.activities.AllNewsFeedActivity;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SectionMenuTest {

    @Test
    public void aTapOnASectionClosesTheMenuAndShowsThatSection() throws Exception {
        StandInServer server = AppDriver.startServer();
        try {
            final AllNewsFeedActivity feed = AppDriver.startToFeed();
            feed.findViewById(R.id.lusa_actionbar_menu_image).performClick();
            assertTrue(feed.getSlidingMenu().isMenuShowing());

            ListView menu = (ListView) feed.findViewById(R.id.sliding_menu_ListView);
            // performItemClick is given the row view, position 1 and the adapter's id for that
            // position, as a real tap would pass them.
            menu.performItemClick(menu.getChildAt(1), 1, menu.getItemIdAtPosition(1));
            assertFalse(feed.getSlidingMenu().isMenuShowing());
            final TextView title = (TextView) feed.findViewById(R.id.lusa_action_bar_title);
            // Waited for rather than asserted, since the section loads after the tap.
            AppDriver.waitFor("Mundo to show", () -> title.getText().toString().equals("Mundo"));

            AppDriver.settle(300);
            assertTrue(AppDriver.visibleTexts(feed.findViewById(R.id.lusa_view_pager)).contains("Cimeira europeia discute orçamento"));
            // The backgrounds are cast to ColorDrawable, so the rows must use plain colour
            // backgrounds or the cast fails.
            assertEquals(feed.getResources().getColor(R.color.lusa_news), ((ColorDrawable) menu.getChildAt(1).getBackground()).getColor());
            assertEquals(feed.getResources().getColor(R.color.lusa_menu_unselected_background),
                    ((ColorDrawable) menu.getChildAt(0).getBackground()).getColor());
        } finally {
            server.stop();
        }
    }
}
