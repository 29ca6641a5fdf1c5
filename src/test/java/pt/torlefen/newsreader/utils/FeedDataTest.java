/*
 * Exercises FeedData by filling it through NetManager.requestIndexWithSectionPosition against a
 * local server that serves a copy of the sample content, which the tests edit before or between
 * loads. The private load helper turns the asynchronous request into a blocking call and fails the
 * test on a VolleyError, so every assertion after a load sees a finished load. The tests cover
 * refetching only on a newer index date, pages and duplicate ids within a section, skipping an
 * unknown category, cancelling a request by tag, and an empty or cleaned store.
 */
package pt.torlefen.newsreader.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.torlefen.newsreader.AppDriver;
import pt.torlefen.newsreader.models.Categories;
import pt.torlefen.newsreader.models.Index;
import pt.torlefen.newsreader.net.NetManager;
import standin.server.StandInServer;

/** The feed store's rules, filled by the app's own index and page requests from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FeedDataTest {

    /**
     * Each test gets a fresh folder, so edits to one test's copy of the sample never reach another
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;

    /**
     * Every test assigns server first; stopping it here frees the port for the next test.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Blocks until one of the two listeners fires. outcome has one slot, written with the FeedData
     * on success or the VolleyError on failure, and waitFor polls until that slot is non-null. A
     * failure is rethrown as an AssertionError that carries the Volley error as its cause.
     */
    private static void load(FeedData feedData, int sectionPosition) throws Exception {
        final Object[] outcome = new Object[1];
        NetManager.requestIndexWithSectionPosition("test", sectionPosition, feedData, new Response.Listener<FeedData>() {
            public void onResponse(FeedData response) {
                outcome[0] = response;
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                outcome[0] = error;
            }
        });
        AppDriver.waitFor("the section to load", () -> outcome[0] != null);
        if (outcome[0] instanceof VolleyError) {
            throw new AssertionError("Load failed", (VolleyError) outcome[0]);
        }
    }

    @Test
    public void aPageIsLoadedAgainOnlyWhenTheIndexSaysItChangedAndThenReplacesTheOldOne() throws Exception {
        File content = AppDriver.copyOfSample(folder.newFolder());
        server = AppDriver.startServer(content);
        FeedData feedData = new FeedData(new Index());
        load(feedData, 0);
        assertEquals(Arrays.asList(1001, 1002, 1003), feedData.getAllDocumentsFromASectionOfACategory(Categories.Text, "Portugal"));

        // The page changes on the server, but the index still gives its old date: it is not fetched.
        AppDriver.edit(content, "text/portugal_1.xml", "<document docId=\"1001\"", "<document docId=\"1009\"");
        load(feedData, 0);
        assertEquals(Arrays.asList(1001, 1002, 1003), feedData.getAllDocumentsFromASectionOfACategory(Categories.Text, "Portugal"));

        // A newer date: the page is loaded again and takes the old one's place, documents and all.
        AppDriver.edit(content, "feed/index.xml", "lastModifiedDate=\"2014-05-12T10:15:00\" items=\"1\">http://127.0.0.1:8089/text/portugal_1.xml",
                "lastModifiedDate=\"2014-05-13T10:15:00\" items=\"1\">http://127.0.0.1:8089/text/portugal_1.xml");
        load(feedData, 0);
        // The first edit renamed 1001 to 1009, so 1009 at the head of the list and no 1001 show
        // that the new page replaced the old page's documents rather than adding to them.
        assertEquals(Arrays.asList(1009, 1002, 1003), feedData.getAllDocumentsFromASectionOfACategory(Categories.Text, "Portugal"));
        assertEquals(1, feedData.getAllDocumentsFromASectionOfACategory(Categories.Photo, "Portugal").size());
    }

    @Test
    public void aSectionsDocumentsComeInPageOrderEachOnce() throws Exception {
        File content = AppDriver.copyOfSample(folder.newFolder());
        // Adds a second page, order 2, to the Mundo section, right after its first page in the
        // index.
        AppDriver.edit(content, "feed/index.xml", "http://127.0.0.1:8089/text/mundo_1.xml</page>",
                "http://127.0.0.1:8089/text/mundo_1.xml</page>\n   <page order=\"2\" lastModifiedDate=\"2014-05-12T10:15:00\" items=\"1\">"
                        + "http://127.0.0.1:8089/text/mundo_2.xml</page>");
        // The new page is a copy of the Economia page with its document 1021 renamed to 1012, so
        // page 2 carries a 1012 while the expected list holds that id only once.
        java.nio.file.Files.copy(new File(content, "text/economia_1.xml").toPath(), new File(content, "text/mundo_2.xml").toPath());
        AppDriver.edit(content, "text/mundo_2.xml", "<document docId=\"1021\"", "<document docId=\"1012\"");
        server = AppDriver.startServer(content);
        FeedData feedData = new FeedData(new Index());

        // Only section position 1 is loaded, which the hasThisSection and Portugal checks below
        // rely on.
        load(feedData, 1);

        // All three section names are listed, although only the Mundo pages were loaded.
        assertEquals(Arrays.asList("Portugal", "Mundo", "Economia"), feedData.getAllSections());
        assertEquals(Arrays.asList(1011, 1012, 1022), feedData.getAllDocumentsFromASectionOfACategory(Categories.Text, "Mundo"));
        assertTrue(feedData.hasThisSection(1));
        assertFalse(feedData.hasThisSection(0));
        assertEquals(Collections.emptyList(), feedData.getAllDocumentsFromASectionOfACategory(Categories.Text, "Portugal"));
    }

    @Test
    public void aCategoryOfNoKnownTypeIsPassedOver() throws Exception {
        File content = AppDriver.copyOfSample(folder.newFolder());
        // Puts an audio category with one Portugal page ahead of the photo category. Because load
        // fails the test on any VolleyError, a pass also shows that the unknown category does not
        // break the load.
        AppDriver.edit(content, "feed/index.xml", "<category name=\"fotografia\">",
                "<category name=\"audio\">\n  <section name=\"Portugal\">\n   <page order=\"1\" lastModifiedDate=\"2014-05-12T10:15:00\" items=\"1\">"
                        + "http://127.0.0.1:8089/audio/portugal_1.xml</page>\n  </section>\n </category>\n <category name=\"fotografia\">");
        server = AppDriver.startServer(content);
        FeedData feedData = new FeedData(new Index());

        load(feedData, 0);

        assertEquals(Arrays.asList(1001, 1002, 1003), feedData.getAllDocumentsFromASectionOfACategory(Categories.Text, "Portugal"));
        assertEquals(1, feedData.getAllDocumentsFromASectionOfACategory(Categories.Photo, "Portugal").size());
    }

    @Test
    public void aDocumentRequestIsCancelledByItsTag() throws Exception {
        server = AppDriver.startServer();
        final Object[] outcome = new Object[1];
        NetManager.requestTextDocument("page", "http://127.0.0.1:8089/text/portugal_1.xml",
                response -> outcome[0] = response, error -> outcome[0] = error);
        // Cancelled right after the request is queued under the same tag; after a second of
        // settling, neither listener may have written outcome.
        NetManager.cancelRequests("page");
        AppDriver.settle(1000);
        assertNull(outcome[0]);
    }

    @Test
    public void anEmptyOrCleanedStoreHasNothingToShow() throws Exception {
        server = AppDriver.startServer();
        FeedData feedData = new FeedData(new Index());
        assertTrue(feedData.isEmpty());
        assertTrue(feedData.getAllSections().isEmpty());
        assertFalse(feedData.hasThisSection(0));
        assertNull(feedData.getDocument(1001));

        load(feedData, 0);
        assertFalse(feedData.isEmpty());
        assertEquals("Governo aprova novo plano para a ferrovia", feedData.getDocument(1001).getHeadline());

        feedData.cleanAllData();
        assertTrue(feedData.isEmpty());
        assertTrue(feedData.getAllSections().isEmpty());
        assertNull(feedData.getDocument(1001));
    }
}
