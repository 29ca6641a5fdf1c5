package pt.torlefen.newsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.ads.AdView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pt.torlefen.newsreader.activities.AllNewsFeedActivity;
import pt.torlefen.newsreader.activities.ArticleActivity;
import pt.torlefen.newsreader.activities.LusaInterstitialActivity;
import pt.torlefen.newsreader.net.ads.AdReturnType;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** A tap on a link in the ad's page, as the web view hands it to its client. */
    private static Intent tapLink(WebView ad, String url) throws Exception {
        // The client must claim the link by returning true, so the web view does not load it. Then
        // 100 ms of looper time lets the app start its activity, and the returned intent is null
        // if no activity started.
        assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, url));
        AppDriver.settle(100);
        return shadowOf((Activity) ad.getContext()).getNextStartedActivity();
    }

    private static void waitForHit(final StandInServer server, final int count) throws Exception {
        // Polls through AppDriver.waitFor, which runs the main looper and fails after 20 seconds;
        // the count must match exactly, so an extra hit also keeps it waiting.
        AppDriver.waitFor("the ad hit", () -> server.recorded("hitOnLusaAdCampaign").size() == count);
    }

    @Test
    public void theServersAdsShowAsRowsBannersAndInterstitialsAndTheirLinksCountHits() throws Exception {
        StandInServer server = AppDriver.startServer();
        try {
            ActivityController<AllNewsFeedActivity> feed = AppDriver.startToFeedScreen();

            // The home interstitial is the Lusa one: its screen shows the ad sized to the screen.
            ActivityController<LusaInterstitialActivity> interstitial = AppDriver.startNext(feed, LusaInterstitialActivity.class);
            WebView interstitialAd = (WebView) interstitial.get().findViewById(R.id.webview_page);
            assertEquals("http://127.0.0.1:8089/ads/interstitial.html?w=320&h=470", shadowOf(interstitialAd).getLastLoadedUrl());
            Intent browser = tapLink(interstitialAd, "http://127.0.0.1:8089/ads/campaign.html");
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            waitForHit(server, 1);
            // The pattern ties the two ids together, so CampaignID must be followed directly by
            // PubZoneID in the hit body.
            assertTrue(server.recorded("hitOnLusaAdCampaign").get(0).body.matches(".*\"CampaignID\":102,\"PubZoneID\":12.*"));
            ((ViewGroup) interstitialAd.getParent()).getChildAt(1).performClick();
            // The view after the ad in its parent acts as the close control; a click on it must
            // finish the interstitial.
            assertTrue(interstitial.get().isFinishing());

            // The section's text list holds the home banner: first the Lusa ad, sized to the row.
            ListView texts = AppDriver.listShowing(feed.get().findViewById(R.id.lusa_view_pager), "Governo aprova novo plano para a ferrovia");
            WebView banner = (WebView) texts.getChildAt(2).findViewById(R.id.webview_page);
            assertEquals("http://127.0.0.1:8089/ads/banner.html?w=320&h=90", shadowOf(banner).getLastLoadedUrl());
            // fromValue must accept the lower-case name and map it to URLFormat.
            assertEquals(AdReturnType.URLFormat, AdReturnType.fromValue("urlformat"));
            tapLink(banner, "http://127.0.0.1:8089/ads/campaign.html");
            waitForHit(server, 2);
            // The second hit, at index 1, is the banner's, with campaign 101 and zone 11 rather
            // than the interstitial's 102 and 12.
            assertTrue(server.recorded("hitOnLusaAdCampaign").get(1).body.matches(".*\"CampaignID\":101,\"PubZoneID\":11.*"));

            // The section again: this time the priority gives AdMob, which never fills, and the ad row goes away.
            ListView menu = (ListView) feed.get().findViewById(R.id.sliding_menu_ListView);
            // A tap on the first menu entry reloads the section; the latest dialog is its progress
            // dialog, so its hiding marks the end of the reload.
            menu.performItemClick(menu.getChildAt(0), 0, 0);
            final Dialog progress = ShadowDialog.getLatestDialog();
            AppDriver.waitFor("the section to reload", () -> !progress.isShowing());
            // Frames are drawn so the reused list lays out its new rows before they are read.
            AppDriver.drawFrames(texts);
            List<String> headlines = Arrays.asList("Governo aprova novo plano para a ferrovia",
                    "Incêndio controlado na serra da Lousã", "Entrevista exclusiva com o ministro da Saúde");
            // Three rows for three headlines leave no row for the unfilled ad.
            assertEquals(3, texts.getAdapter().getCount());
            for (int row = 0; row < 3; row++) {
                assertEquals(headlines.get(row), AppDriver.visibleTexts(texts.getChildAt(row)).get(0));
            }

            // The article's banner is AdMob's, under the article.
            texts.getChildAt(0).performClick();
            ArticleActivity article = AppDriver.startNext(feed, ArticleActivity.class).get();
            ViewGroup bannerWrapper = (ViewGroup) article.findViewById(R.id.adViewWrapper);
            assertTrue(bannerWrapper.getChildAt(0) instanceof AdView);
            // A positive height shows that the banner still leaves room for the article pager.
            assertTrue(article.findViewById(R.id.lusa_view_pager).getHeight() > 0);
        } finally {
            // Stopped in finally, so a failed assertion does not leave the fixed port bound for
            // the next test.
            server.stop();
        }
    }
}
