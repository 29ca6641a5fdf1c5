/*
 * Shows FAQ text kept in shared preferences inside a WebView, under a custom action bar. onCreate
 * sets the layout, turns off overscroll on API 9 and up, and pads the content on tablets before
 * initView loads the HTML. initView turns strong tags into h1 headings. When the page finishes
 * loading, it calls a script read from the assets with the base font size in pixels.
 * onCreateOptionsMenu builds the title bar, and upPressed acts as back.
 */
package pt.torlefen.newsreader.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sylario.android.utils.BlissScreenUtils;
import com.sylario.android.utils.BlissStringUtils;
import com.sylario.android.views.TextViewPlus;

import pt.torlefen.newsreader.LusaApp;
import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.activities.bases.LusaBaseSherlockActivity;
import pt.torlefen.newsreader.net.subscriptions.SubscriptionsManager;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;

/**
 * Shows the Faqs about the app and the subscription.
 */
public class FaqsActivity extends LusaBaseSherlockActivity {

    /**
     * the initial size of the font.
     */
    private static final float BASE_SP_VAL = 14;

    /** the percentage of white area to be shown on tablet landscape. */
    private static final double PERCENTAGE = 0.1;

    /**
     * the subscription manager instance.
     */
    private SubscriptionsManager subscriptionsManager;

    /** The scroll view. */
    private ScrollView scrollView;

    /** The scroll view layout container. */
    private LinearLayout scrollViewLayoutContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lusa_faq_activity);
        scrollView = (ScrollView) findViewById(R.id.lusa_faq_scrollview);
        scrollViewLayoutContainer = (LinearLayout) findViewById(R.id.lusa_faq_scrollview_container);
        if (Build.VERSION.SDK_INT >= 9) {
            scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        }
        // Only tablets get past this check, and adjustLayoutParams then pads only in landscape, so
        // phones and tablets in portrait keep the layout's own padding.
        if (getResources().getBoolean(R.bool.isTablet)) {
            adjustLayoutParams(scrollViewLayoutContainer);
        }
        subscriptionsManager = SubscriptionsManager.getInstance();
        initView();
    }

    /**
     * Adjust layout params.
     * 
     * @param view
     *            the view
     */
    private void adjustLayoutParams(View view) {
        if (getResources().getBoolean(R.bool.isTabletLandscape)) {
            // Each side gets 10% of the screen width, so a 1280 px wide screen gets 128 px of
            // padding left and right, leaving 1024 px for the text.
            int width = (int) (BlissScreenUtils.getScreenWidth(this) * PERCENTAGE);
            view.setPadding(width, 0, width, 0);

        }
    }

    /**
     * Init view.
     */
    private void initView() {
        SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.getInstance();
        final WebView lusaSubscriptionTextAdvantages = (WebView) findViewById(R.id.lusa_subscription_FAQ_text);
        lusaSubscriptionTextAdvantages.getSettings().setJavaScriptEnabled(true);
        final String javaScript = BlissStringUtils.getStringFromAssets(this,
                "faqsWebHelper"
                + "/faqs.js");
        // Converts 14 sp to pixels using scaledDensity, which includes the user's font scale; at a
        // scaledDensity of 2.0 this gives 28.0.
        final float baseValueInPX = BASE_SP_VAL
                * LusaApp.getContext().getResources().getDisplayMetrics().scaledDensity;
        // String.replace swaps every occurrence, but only of these exact lowercase tags.
        final String content = sharedPreferencesManager.getFaqText().replace("<strong>", "<h1>")
                .replace("</strong>", "</h1>");
        lusaSubscriptionTextAdvantages.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                lusaSubscriptionTextAdvantages.loadUrl("javascript:(" + javaScript + ")("
                        + baseValueInPX + ")");
            }
        });
        lusaSubscriptionTextAdvantages.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // The HTML comes from the string in memory, not from a URL.
        lusaSubscriptionTextAdvantages.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lusa_empty_menu, menu);

        // Set up your ActionBar
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.lusa_action_bar_simple, null);
        ((TextViewPlus) view.findViewById(R.id.lusa_action_bar_title)).maybeSetText(getResources()
                .getString(R.string.lusa_faqs_text));

        // The custom view fills the whole bar, and clearing the Toolbar insets stops it from being
        // shifted in from the left.
        actionBar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        ((Toolbar) view.getParent()).setContentInsetsAbsolute(0, 0);
        return true;
    }

    /**
     * Takes a View so it has the signature of a click handler, and simply does what the back key
     * does.
     */
    public void upPressed(View v) {
        onBackPressed();
    }

}
