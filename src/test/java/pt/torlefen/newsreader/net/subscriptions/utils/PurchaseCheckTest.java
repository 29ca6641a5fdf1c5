/*
 * Seeds IabHelper.owned with one purchase and starts the app against the local server. It waits
 * until the server has recorded six validateSubscription calls, then checks that the request
 * carried the purchase token and that SubscriptionsManager still reports no subscription and gives
 * the free content URL. It then opens the subscribe screen from a premium photo, presses the first
 * product's buy button and waits for six more calls. At that point it expects the
 * could-not-validate dialog and still no subscription.
 */
package pt.torlefen.newsreader.net.subscriptions.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pt.torlefen.newsreader.AppDriver;
import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.SubscribeTest;
import pt.torlefen.newsreader.activities.AllNewsFeedActivity;
import pt.torlefen.newsreader.activities.SubscribeActivity;
import pt.torlefen.newsreader.net.subscriptions.SubscriptionsManager;
import pt.torlefen.newsreader.net.utils.RestConstantsManager;
import standin.server.StandInServer;

/**
 * The purchase check stays in force: even with the store saying the subscription is paid (set here,
 * among the tests), the validation service refuses it, so the feed stays the free one.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseCheckTest {

    @Test
    public void aPaidSubscriptionThatTheServiceRefusesLeavesTheFreeFeedAndSaysItCouldNotValidate() throws Exception {
        Purchase paid = new Purchase();
        paid.sku = "lusa.premium.1m";
        paid.orderId = "order-1";
        paid.packageName = "pt.torlefen.newsreader";
        paid.token = "token-1";
        paid.purchaseTime = System.currentTimeMillis();
        // Added before the feed starts, so the purchase is already owned when the startup
        // validation runs.
        IabHelper.owned.addPurchase(paid);

        StandInServer server = AppDriver.startServer();
        try {
            ActivityController<AllNewsFeedActivity> feed = AppDriver.startToFeedScreen();
            // Volley tries the refused validation again as its retry policy says.
            AppDriver.waitFor("the validation", () -> server.recorded("validateSubscription").size() == 6);
            // Only the first recorded call is inspected; its JSON body must include the token set
            // above.
            assertTrue(server.recorded("validateSubscription").get(0).body.contains("\"token\":\"token-1\""));
            assertFalse(SubscriptionsManager.getInstance().isSubscribed());
            assertEquals(RestConstantsManager.getInstance().getFreeContentURL(), SubscriptionsManager.getInstance().getFeedUrl());

            // The feed's interstitial, for a free feed.
            assertTrue(shadowOf(feed.get()).getNextStartedActivity() != null);
            SubscribeActivity subscribe = SubscribeTest.openFromPremiumPhoto(feed).get();
            ViewGroup products = (ViewGroup) subscribe.findViewById(R.id.lusa_subcription_products_container);
            // Child 0 is the first product row in the container.
            View buyMonth = products.getChildAt(0).findViewById(R.id.lusa_subscribe_button_subscription);
            buyMonth.performClick();
            AppDriver.waitFor("the second validation", () -> server.recorded("validateSubscription").size() == 12);
            assertEquals(subscribe.getString(R.string.lusa_purchase_dialog_error_couldnt_validate_subscription),
                    SubscribeTest.dialogMessage());
            assertFalse(SubscriptionsManager.getInstance().isSubscribed());
        } finally {
            // In finally, so the server is stopped even when an assertion or a wait fails.
            server.stop();
        }
    }
}
