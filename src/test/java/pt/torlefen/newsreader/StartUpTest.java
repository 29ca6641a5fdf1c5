package pt.torlefen.newsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.torlefen.newsreader.activities.AllNewsFeedActivity;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void startShowsTheFirstSectionsTextList() throws Exception {
        AllNewsFeedActivity feed = AppDriver.startToFeed();
        View decor = feed.getWindow().getDecorView();
        List<String> texts = AppDriver.visibleTexts(decor);
        System.out.println(texts);
        assertTrue(texts.contains("Portugal"));
        assertTrue(texts.contains("Governo aprova novo plano para a ferrovia"));
    }
}
