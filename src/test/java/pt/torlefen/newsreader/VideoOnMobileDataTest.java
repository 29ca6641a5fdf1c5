/*
 * Launches VideoPlayerActivity twice under Robolectric with the same intent while mobile data is
 * on. The first launch must show the mobile-network dialog and leave the VideoView without a URI
 * until the checkbox is ticked and the positive button pressed. The second launch must open no
 * dialog, which holds only because the first launch stored that choice in
 * SharedPreferencesManager.
 */
package pt.torlefen.newsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.VideoView;

import com.google.gson.Gson;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.simpleframework.xml.core.Persister;

import pt.torlefen.newsreader.activities.VideoPlayerActivity;
import pt.torlefen.newsreader.models.RootVideo;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;

/** The player on mobile data without the preference asks first; "don't ask again" is kept. */
@RunWith(RobolectricTestRunner.class)
public class VideoOnMobileDataTest {

    @Test
    public void thePlayerAsksBeforePlayingOnMobileDataUntilToldNotTo() throws Exception {
        // The player takes its video as Gson JSON of the first document of a sample page read with
        // Simple XML; the URI asserted further down is expected to come from this document.
        RootVideo page = new Persister().read(RootVideo.class, new File("stubs/content/video/portugal_1.xml"));
        Intent intent = new Intent(LusaApp.getContext(), VideoPlayerActivity.class)
                .putExtra("videoData", new Gson().toJson(page.getAllDocuments().get(0)));
        // Set before setup(), so the network is already mobile when the activity is created.
        AppDriver.setNetwork(ConnectivityManager.TYPE_MOBILE, true);

        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(player.getString(R.string.mobile_network_message_text), shadowOf(ask).getMessage().toString());
        VideoView video = (VideoView) player.findViewById(R.id.video_view);
        // Null here shows the video is held back while the dialog waits.
        assertNull(shadowOf(video).getVideoURIString());
        ((CheckBox) ask.findViewById(R.id.checkbox)).setChecked(true);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle(50);
        assertEquals("http://127.0.0.1:8089/video/clip.mp4", shadowOf(video).getVideoURIString());
        assertFalse(SharedPreferencesManager.getInstance().canShowMobileNetworkAlert());

        // Without this reset the first dialog would still be the latest one, and the null check
        // below could not pass.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
