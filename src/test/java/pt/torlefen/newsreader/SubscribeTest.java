/*
 * Reaches the subscription screen from the Mundo section's premium photo row and checks its offer
 * content and how buying and restoring fail here. The advantages HTML, the two product rows and
 * the restore text are compared with fixed values. Buying the first product gives billing
 * unavailable and restoring gives no purchases found. Buying the second while offline gives the
 * not-online message, and no validateSubscription call may reach the server. The two helpers are
 * public and static, usable from other tests.
 */
package pt.torlefen.newsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import pt.torlefen.newsreader.activities.AllNewsFeedActivity;
import pt.torlefen.newsreader.activities.SubscribeActivity;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    /** The message of the dialog the screen shows now, once the billing answer is in. */
    public static String dialogMessage() throws Exception {
        // Settles, then reads the latest alert dialog's message; if no alert dialog was shown,
        // getLatestAlertDialog gives null and this throws.
        AppDriver.settle(200);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** From the feed, the menu's Mundo section, then its premium photo row. */
    public static ActivityController<SubscribeActivity> openFromPremiumPhoto(ActivityController<AllNewsFeedActivity> feed) throws Exception {
        ListView menu = (ListView) feed.get().findViewById(R.id.sliding_menu_ListView);
        menu.performItemClick(menu.getChildAt(1), 1, 0);
        // The dialog read right after the tap is taken as the section's progress dialog, so this
        // relies on the tap showing it at once.
        final Dialog progress = ShadowDialog.getLatestDialog();
        // The wait ends when that dialog stops showing, the sign that Mundo has loaded.
        AppDriver.waitFor("Mundo to load", () -> !progress.isShowing());
        String headline = "Imagens da semana: Mundo";
        ListView photos = AppDriver.listShowing(feed.get().findViewById(R.id.lusa_view_pager), headline);
        AppDriver.rowShowing(photos, headline).performClick();
        // Returns the controller of the subscription screen started by the row click.
        return AppDriver.startNext(feed, SubscribeActivity.class);
    }

    @Test
    public void aPremiumRowOpensTheSubscriptionOffersWhereBuyingAndRestoringFailUnpaid() throws Exception {
        StandInServer server = AppDriver.startServer();
        try {
            ActivityController<AllNewsFeedActivity> feed = AppDriver.startToFeedScreen();
            // The home interstitial that the feed screen opened on resume.
            shadowOf(feed.get()).getNextStartedActivity();
            SubscribeActivity subscribe = openFromPremiumPhoto(feed).get();

            String advantages = shadowOf((WebView) subscribe.findViewById(R.id.lusa_subscription_advantages_text)).getLastLoadDataWithBaseURL().data;
            assertEquals("<h2>Vantagens</h2><p>Todas as notícias, sem publicidade.</p>", advantages);
            ViewGroup products = (ViewGroup) subscribe.findViewById(R.id.lusa_subcription_products_container);
            // Exactly two product rows are expected, one month first and then twelve months.
            assertEquals(2, products.getChildCount());
            assertEquals(Arrays.asList("1 mês", "Subscrever"), AppDriver.visibleTexts(products.getChildAt(0)));
            assertEquals(Arrays.asList("12 meses", "Subscrever"), AppDriver.visibleTexts(products.getChildAt(1)));
            assertEquals("Já é assinante? Recupere a sua subscrição.",
                    ((TextView) subscribe.findViewById(R.id.subscription_already_subscribe_text)).getText().toString());

            products.getChildAt(0).findViewById(R.id.lusa_subscribe_button_subscription).performClick();
            assertEquals(subscribe.getString(R.string.lusa_purchase_dialog_error_billing_unavailable), dialogMessage());

            // Restoring goes through the recover text, not a button.
            subscribe.findViewById(R.id.subscription_recover_subscriptions_text).performClick();
            assertEquals(subscribe.getString(R.string.lusa_purchase_dialog_error_no_purchases_found), dialogMessage());

            AppDriver.setConnected(false);
            products.getChildAt(1).findViewById(R.id.lusa_subscribe_button_subscription).performClick();
            assertEquals(subscribe.getString(R.string.lusa_purchase_dialog_error_not_online), dialogMessage());
            // None of the three attempts may have called validateSubscription on the server.
            assertTrue(server.recorded("validateSubscription").isEmpty());
        } finally {
            server.stop();
        }
    }
}
