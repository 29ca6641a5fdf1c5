/*
 * Opens the preferences dialog from the feed's menu entry and checks both what it shows and how it
 * stores the video-over-mobile choice. The version, build and installation id fields are compared
 * with fixed values and with BlissDeviceUtils' id for the activity. The checkbox is then ticked
 * and the dialog cancelled, which must leave the stored setting off. On reopening the box is
 * unchecked again, and ticking it and pressing the positive button stores it on.
 */
package pt.torlefen.newsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sylario.android.utils.BlissDeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import pt.torlefen.newsreader.activities.AllNewsFeedActivity;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /**
     * Clicks the preferences entry and returns the latest alert dialog Robolectric has recorded,
     * so it relies on the click showing the dialog at once; otherwise an older dialog or null
     * comes back.
     */
    private static AlertDialog open(AllNewsFeedActivity feed) {
        feed.findViewById(R.id.lusa_menu_preferences).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void thePreferencesShowTheAppsIdentityAndKeepTheVideoChoiceOnlyOnSave() throws Exception {
        StandInServer server = AppDriver.startServer();
        try {
            AllNewsFeedActivity feed = AppDriver.startToFeed();
            AlertDialog dialog = open(feed);
            assertTrue(dialog.isShowing());
            assertEquals("1.0.0.6", ((TextView) dialog.findViewById(R.id.preferences_application_version)).getText().toString());
            assertEquals("34", ((TextView) dialog.findViewById(R.id.preferences_application_build)).getText().toString());
            assertEquals(BlissDeviceUtils.getInstallationId(feed),
                    ((TextView) dialog.findViewById(R.id.preferences_application_id)).getText().toString());

            CompoundButton videoOverMobile = (CompoundButton) dialog.findViewById(R.id.checkbox);
            assertFalse(videoOverMobile.isChecked());
            videoOverMobile.setChecked(true);
            // Cancelling must discard the tick, so the preferences manager still reports false.
            dialog.cancel();
            assertFalse(SharedPreferencesManager.getInstance().canShowVideoInMobileNetwork());

            // A fresh dialog is fetched after the cancel; its checkbox starting unchecked confirms
            // nothing from the cancelled one was kept.
            dialog = open(feed);
            videoOverMobile = (CompoundButton) dialog.findViewById(R.id.checkbox);
            assertFalse(videoOverMobile.isChecked());
            videoOverMobile.setChecked(true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // A short settle after the positive click comes before the stored setting is read.
            AppDriver.settle(100);
            assertTrue(SharedPreferencesManager.getInstance().canShowVideoInMobileNetwork());
        } finally {
            server.stop();
        }
    }
}
