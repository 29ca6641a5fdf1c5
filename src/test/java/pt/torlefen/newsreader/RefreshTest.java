/*
 * Serves a temporary copy of the sample content so the test can edit files between refreshes. Each
 * edit renames the first Portugal headline and moves its entry in the index forward. The test then
 * checks each way a reload comes. A pull soon after the first load only shows the up-to-date
 * toast, a pull after 121 seconds loads the new headline, 31 minutes of passed time reloads by
 * timer, and dropping and restoring the connection reloads too.
 */
package pt.torlefen.newsreader;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.io.File;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pt.torlefen.newsreader.activities.AllNewsFeedActivity;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest {

    /**
     * JUnit creates and deletes this folder around each test, so edits never touch the shared
     * sample.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Root of the copied content the server reads; set at the start of the test before any edit.
     */
    private File content;
    /**
     * Number of headline changes so far; it names each new headline and shifts the index entry by
     * one step per change.
     */
    private int edits;
    /**
     * Current text of the first headline in the copied files, which the next edit must find and
     * replace.
     */
    private String headline = "Governo aprova novo plano para a ferrovia";

    /** The server's first Portugal headline changes, and the index says so. */
    private String changeFirstHeadline() throws Exception {
        // First call: edits becomes 1, the headline becomes "Última hora 1", and the number
        // appended to the index prefix goes from 2 to 3. The next call finds 2 + (edits - 1), the
        // value the previous call wrote, so the calls must run in order.
        edits++;
        String changed = "Última hora " + edits;
        AppDriver.edit(content, "text/portugal_1.xml", "<![CDATA[" + headline + "]]>", "<![CDATA[" + changed + "]]>");
        // Kept so the next call matches the text just written.
        headline = changed;
        AppDriver.edit(content, "feed/index.xml", "2014-05-1" + (1 + edits) + "T10:15:00\" items=\"1\">http://127.0.0.1:8089/text/portugal_1",
                "2014-05-1" + (2 + edits) + "T10:15:00\" items=\"1\">http://127.0.0.1:8089/text/portugal_1");
        return headline;
    }

    /**
     * Waits until the expected text is among the texts visible in the pager, labelling the wait
     * with that text.
     */
    private static void waitForHeadline(final AllNewsFeedActivity feed, final String expected) throws Exception {
        AppDriver.waitFor(expected, () -> AppDriver.visibleTexts(feed.findViewById(R.id.lusa_view_pager)).contains(expected));
    }

    @Test
    public void pullTimerAndReconnectionReloadTheSectionButNotWithinTwoMinutes() throws Exception {
        content = AppDriver.copyOfSample(folder.newFolder());
        StandInServer server = AppDriver.startServer(content);
        try {
            AllNewsFeedActivity feed = AppDriver.startToFeed();
            View pullLayout = feed.findViewById(R.id.ptr_layout);

            String first = changeFirstHeadline();
            // A downward drag from y 20 to 400 on the pull layout is the pull-to-refresh gesture.
            AppDriver.drag(pullLayout, 100, 20, 100, 400);
            // This pull comes right after the first load, inside two minutes, so only the
            // up-to-date toast shows and the changed headline must not appear.
            assertEquals(feed.getString(R.string.content_is_up_to_date_text), ShadowToast.getTextOfLatestToast());
            AppDriver.settle(500);
            assertEquals(false, AppDriver.visibleTexts(feed.findViewById(R.id.lusa_view_pager)).contains(first));

            // 121 seconds passes two minutes by one second, so the same pull now reloads and the
            // first changed headline appears.
            AppDriver.passTime(Duration.ofSeconds(121));
            AppDriver.drag(pullLayout, 100, 20, 100, 400);
            waitForHeadline(feed, first);

            String second = changeFirstHeadline();
            AppDriver.passTime(Duration.ofMinutes(31));
            waitForHeadline(feed, second);

            String third = changeFirstHeadline();
            // A drop and return of connectivity, with no time passed, is the last reload trigger.
            AppDriver.setConnected(false);
            AppDriver.setConnected(true);
            waitForHeadline(feed, third);
        } finally {
            server.stop();
        }
    }
}
