/*
 * Checks the photo gallery reached from the feed. Clicking the photo row leads to GalleryActivity,
 * which opens on photo 1 of 3 with its caption and a loaded image. The slideshow button then
 * advances one photo after five seconds of passed time. Pausing the screen holds the photo through
 * six more seconds, and a drag, which counts as a touch, moves to photo 3 and stops the slideshow.
 * The clock steps and lifecycle calls act on the one gallery controller and must keep this order
 * for the expected indicator values.
 */
package pt.torlefen.newsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pt.torlefen.newsreader.activities.AllNewsFeedActivity;
import pt.torlefen.newsreader.activities.GalleryActivity;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Reads the current text of the view with that id; a wrong id gives null and a
     * NullPointerException, and a view that is not a TextView gives a ClassCastException.
     */
    private static String text(GalleryActivity gallery, int id) {
        return ((TextView) gallery.findViewById(id)).getText().toString();
    }

    @Test
    public void aPhotoRowOpensItsGalleryWhoseSlideshowStepsUntilATouch() throws Exception {
        StandInServer server = AppDriver.startServer();
        try {
            ActivityController<AllNewsFeedActivity> feed = AppDriver.startToFeedScreen();
            String headline = "Imagens da semana: Portugal";
            ListView photos = AppDriver.listShowing(feed.get().findViewById(R.id.lusa_view_pager), headline);
            AppDriver.rowShowing(photos, headline).performClick();
            // The gallery controller comes from startNext on the feed after the click, not from
            // the click itself.
            ActivityController<GalleryActivity> galleryScreen = AppDriver.startNext(feed, GalleryActivity.class);
            GalleryActivity gallery = galleryScreen.get();
            AppDriver.settle(1000);

            assertEquals("1 de 3", text(gallery, R.id.page_number_indicator));
            assertEquals("Portugal: fotografia 1 de 3", text(gallery, R.id.gallery_image_caption));
            View pager = gallery.findViewById(R.id.lusa_view_pager);
            // A non-null drawable shows the first photo's image has been fetched and set.
            assertNotNull(((ImageView) pager.findViewById(R.id.network_image_view)).getDrawable());

            gallery.findViewById(R.id.slideshow_button).performClick();
            // Five seconds is one slideshow step here: the indicator moves from 1 de 3 to 2 de 3
            // only after this time passes and the pager's frames are drawn.
            AppDriver.passTime(Duration.ofSeconds(5));
            AppDriver.drawFrames(pager);
            assertEquals("2 de 3", text(gallery, R.id.page_number_indicator));
            assertEquals("Portugal: fotografia 2 de 3", text(gallery, R.id.gallery_image_caption));

            // Left for a while, the gallery stays on its photo.
            galleryScreen.pause();
            // Six seconds while paused is longer than the five-second step, so an unchanged
            // indicator shows the timer does not advance while the screen is paused.
            AppDriver.passTime(Duration.ofSeconds(6));
            assertEquals("2 de 3", text(gallery, R.id.page_number_indicator));
            galleryScreen.resume();

            // A swipe to the next photo is a touch on the pager: the slideshow stops there.
            AppDriver.drag(pager, pager.getWidth() * 0.9f, 100, pager.getWidth() * 0.1f, 100);
            assertEquals("3 de 3", text(gallery, R.id.page_number_indicator));
            // Eleven seconds would cover two five-second steps; the page staying at 3 de 3 shows
            // the slideshow stopped after the swipe.
            AppDriver.passTime(Duration.ofSeconds(11));
            assertEquals("3 de 3", text(gallery, R.id.page_number_indicator));
        } finally {
            server.stop();
        }
    }
}
