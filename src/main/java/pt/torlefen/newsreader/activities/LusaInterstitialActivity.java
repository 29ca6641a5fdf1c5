/*
 * Shows one HTML ad full screen in a WebView, looked up from the ad id passed under the
 * "intersHTML" extra, and closes itself when no matching ad exists. onCreate looks up the AdModel,
 * then its Lusa ad for the current orientation, builds the page URL with HtmlBuilder and loads it.
 * Taps on links inside the page are counted as campaign hits and opened in an external browser
 * instead of the WebView. HTTP authentication is answered only for the host of the loaded page or
 * of the ad's URL format.
 */
package pt.torlefen.newsreader.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylario.android.utils.BlissStringUtils;

import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.models.AdModel;
import pt.torlefen.newsreader.models.LusaAdModel;
import pt.torlefen.newsreader.net.ads.AdManager;
import pt.torlefen.newsreader.net.ads.AdReturnType;
import pt.torlefen.newsreader.net.utils.HtmlBuilder;
import pt.torlefen.newsreader.utils.StatsWsManager;

public class LusaInterstitialActivity extends Activity {

    private static final String LOG_TAG = "LusaAdInterstitial";
    private WebView webview;
    private LusaAdModel lusaAd;
    private String pageUrl;
    AdReturnType mReturnType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        if (!i.hasExtra("intersHTML")) {
            finish();
        } else {
            // Together with the id > 0 test, the -2 default sends a missing or non-positive id
            // straight to finish.
            int id = i.getIntExtra("intersHTML", -2);
            AdModel ad = null;
            if (id > 0) {
                ad = AdManager.getInstance()
                        .getAdModelByID(id);
                if (ad != null) {
                    lusaAd = AdManager.getInstance()
                            .getLusaAdByNameAndOrientation(ad, getString(R.string.orientation), true);
                }
            }
            if (lusaAd == null) {
                finish();
            } else {
                // requestWindowFeature has to come before setContentView, or the platform throws.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setContentView(R.layout.lusa_interstitial_activity);
                setupWebView();
                String htmlData = HtmlBuilder.getHtmlBuiltWithURLToWebView(lusaAd.getURLFormat(), this);
                // Kept so the authentication handler can compare hosts against the loaded page.
                pageUrl = htmlData;
                webview.loadUrl(htmlData);
            }
        }
    }

    private WebView setupWebView() {
        webview = (WebView) this.findViewById(R.id.webview_page);
        webview.getSettings().setBuiltInZoomControls(false);
        // setDisplayZoomControls exists only from API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webview.getSettings().setDisplayZoomControls(false);
        }
        webview.getSettings().setAllowFileAccess(true);
        // A scale of 1 with overview mode and a wide viewport makes the page start zoomed out to
        // fit its width.
        webview.setInitialScale(1);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.d("PAGE_WEBVIEW", cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
                return true;
            }
        });
        // Makes the WebView background transparent.
        webview.setBackgroundColor(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Any host that matches neither the loaded page nor the ad's URL format gets a
                // cancel instead of credentials.
                if (!isSameHost(host, pageUrl) && !isSameHost(host, lusaAd.getURLFormat())) {
                    handler.cancel();
                    return;
                }
                String lusaUser = "YOUR_AUTH_USER";
                String lusaPass = "YOUR_AUTH_PASSWORD";
                handler.proceed(lusaUser + "@LUNA", lusaPass);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Blank URLs are left for the WebView to handle itself.
                if (BlissStringUtils.isStringBlank(url)) {
                    return false;
                }
                String updatedUrl = null;
                if (url.contains("lusa://registerHit?url=")) {
                    updatedUrl = url.replace("lusa://registerHit?url=", "");
                    if (!(updatedUrl.startsWith("http://") || updatedUrl.startsWith("https://"))) {
                        updatedUrl = "http://" + updatedUrl;
                    }
                } else {
                    updatedUrl = url;
                }
                // Register hit
                StatsWsManager statsWsManager = StatsWsManager.getInstance();
                // Every non-blank navigation is counted as a hit, not only registerHit links.
                statsWsManager.registerHitOnLusaAdCampaign(lusaAd.getCampaignID(), lusaAd.getPubZoneID());
                // Open the link in the browser via intent
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(updatedUrl));
                webview.getContext()
                        .startActivity(browser);

                // Returning true stops the WebView from loading the URL itself.
                return true;
            }
        });
        return webview;
    }

    private static boolean isSameHost(String host, String url) {
        if (host == null || url == null) {
            return false;
        }
        // Case is ignored; a URL with no host parses to a null host, which gives false.
        return host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    private void launchWebBrowser(String url) {
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            url = "http://" + url;
        }
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }

    public void closeInterstitial(View v) {
        finish();
    }
}
