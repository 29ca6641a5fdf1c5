package pt.torlefen.newsreader.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylario.android.utils.BlissLogger;
import com.sylario.android.views.TextViewPlus;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.activities.bases.LusaBaseSherlockFragmentActivity;
import pt.torlefen.newsreader.activities.fragments.ArticleFragment;
import pt.torlefen.newsreader.models.AdModel;
import pt.torlefen.newsreader.models.Categories;
import pt.torlefen.newsreader.models.DocumentText;
import pt.torlefen.newsreader.net.ads.AdManager;
import pt.torlefen.newsreader.net.ads.AdProviderPriorityType;
import pt.torlefen.newsreader.net.share.facebook.AbsFacebookShareDialogListener;
import pt.torlefen.newsreader.net.share.facebook.FacebookShare;
import pt.torlefen.newsreader.net.share.facebook.FacebookShareListener;
import pt.torlefen.newsreader.net.subscriptions.SubscriptionsManager;
import pt.torlefen.newsreader.utils.FeedData;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;
import pt.torlefen.newsreader.utils.StatsWsManager;

/**
 * The Class ArticleActivity. This class shows a single article. All articles are shown
 * in a ViewPager widget. This activity manages the share, decrease and increase font sizes
 * appbar options.
 */
public class ArticleActivity extends LusaBaseSherlockFragmentActivity implements
        ArticleFragment.Callbacks {

    /**
     * {@link ViewPager} that will host the section contents.
     */
    private ViewPager pager;

    /**
     * the Constant LAST_POSITION.
     */
    private String LAST_POSITION = "lastPosition";

    /**
     * the document list.
     */
    private List<DocumentText> documentList;

    /**
     * the position.
     */
    private Integer position;

    /**
     * the share wrapper.
     */
    private View shareWrapper;

    /**
     * the increase button.
     */
    private RelativeLayout increaseButton;

    /**
     * the decrease Button.
     */
    private RelativeLayout decreaseButton;

    /** The text size dropdown. */
    private LinearLayout textSizeDropdown;

    /** The share dropdown. */
    private LinearLayout shareDropdown;

    /** The increase decrease view visible. */
    private boolean increaseDecreaseViewVisible;

    /** The share view visible. */
    private boolean shareViewVisible;

    /** the statistics webservice manager. */
    private StatsWsManager statsWsManager;

    /** the ad model. */
    private AdModel ad;

    /** the webview. */
    private WebView mWebView;

    /** the adview. */
    private AdView adView;

    /**
     * Both "section" and "position" extras are required; without either the activity finishes. The
     * ad model is read before initContent() because initContent() decides from it whether the
     * banner area is shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lusa_article_activity);
        statsWsManager = StatsWsManager.getInstance();
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("section")
                && intent.hasExtra("position")) {
            String category = intent.getStringExtra("section");
            getTextDocumentList(category);
            // A saved state with a stored last-viewed document (anything but -1) gives the
            // position. Otherwise it comes from the "position" extra, defaulting to 0.
            if (savedInstanceState != null && SharedPreferencesManager.getInstance().getLastViewedDocument() != -1) {
                if (savedInstanceState.containsKey(LAST_POSITION)) {
                    position = savedInstanceState.getInt(LAST_POSITION);
                } else {
                    BlissLogger.e("Lusa", "Position not found in article");
                }
            } else {
                position = intent.getIntExtra("position", 0);
            }
            // Share visibility and statistics are only applied for a known, non-negative position.
            if (position != null && position >= 0) {
                // shareWrapper is still null here, so this call has no effect. The call in
                // onCreateOptionsMenu applies the rule once the action bar view exists.
                maybeHideShare(position);
                maybeRegisterPosition(position);
            }
        } else {
            finish();
            return;
        }
        ad = AdManager.getInstance().getAdsArticleList();
        initContent();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The AdMob view holds this activity until it is destroyed.
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Initialize content views.
     */
    private void initContent() {
        FrameLayout adViewWrapper = (FrameLayout) findViewById(R.id.adViewWrapper);
        if (ad != null) {
            initAdBanner(adViewWrapper, ad);
        } else {
            adViewWrapper.setVisibility(View.GONE);
        }

        textSizeDropdown = (LinearLayout) findViewById(R.id.action_bar_increase_decrease_dropdown);
        shareDropdown = (LinearLayout) findViewById(R.id.action_bar_share_dropdown);

        pager = (ViewPager) findViewById(R.id.lusa_view_pager);
        // setOverScrollMode exists only from API level 9.
        if (Build.VERSION.SDK_INT >= 9) {
            pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        ArticlePagerAdapter pagerAdapter = new ArticlePagerAdapter(getSupportFragmentManager(),
                documentList);
        pager.setAdapter(pagerAdapter);
        // Every page change counts a visit, stores the new position for state saving, re-checks
        // share access and asks AdManager for a provider again, which may swap the visible banner.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                maybeRegisterPosition(position);
                // The parameter shadows the field, so the field is reached through the outer
                // instance.
                ArticleActivity.this.position = position;
                maybeHideShare(position);
                if (ad != null) {
                    AdProviderPriorityType adProvider = AdManager.getInstance().getAdTypeToShow(ad);
                    selectAdToShow(ad, adProvider);
                }
            }

        });
        pager.setCurrentItem(position);
        // Returning false lets the pager still handle the swipe. Any touch on it just closes the
        // open dropdowns.
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideDropDowns();
                return false;
            }
        });
        increaseButton = (RelativeLayout) findViewById(R.id.lusa_action_bar_dropdown_increase_button_layout);
        decreaseButton = (RelativeLayout) findViewById(R.id.lusa_action_bar_dropdown_decrease_button_layout);
    }

    /**
     * Gets the text document list.
     * 
     * @param category
     *            the category
     */
    private void getTextDocumentList(String category) {
        // The list keeps the order of ids returned by the feed data, and pager positions index
        // into it. Every id in the section is cast to DocumentText.
        FeedData feedData = SharedPreferencesManager.getInstance().getFeedData();
        List<Integer> list = feedData.getAllDocumentsFromASectionOfACategory(Categories.Text,
                category);
        documentList = new LinkedList<DocumentText>();
        for (Integer integer : list) {
            DocumentText doc = (DocumentText) feedData.getDocument(integer);
            documentList.add(doc);
        }
    }

    /**
     * Inits the ad banner.
     * 
     * @param adViewWrapper
     *            the ad view wrapper
     * @param ad
     *            the ad
     */
    private void initAdBanner(FrameLayout adViewWrapper, AdModel ad) {
        // The Lusa web view and the AdMob view are each created only when the priority string
        // names that provider. Both can exist, and then only their visibility is toggled between
        // them.
        AdProviderPriorityType adProvider = AdManager.getInstance().getAdTypeToShow(ad);
        if (ad.getAdProviderPriorityString().contains(AdProviderPriorityType.Lusa.getValue())) {
            mWebView = new WebView(this);
        }

        if (ad.getAdProviderPriorityString().contains(AdProviderPriorityType.AdMob.getValue())) {
            adView = new AdView(this, AdSize.SMART_BANNER, ad.getAdProviderUnitID());
        }
        setupAds(adViewWrapper, mWebView, adView);
        selectAdToShow(ad, adProvider);
    }

    /**
     * Select an ad to show.
     * 
     * @param adType
     *            the ad type
     * @param ad
     *            the ad
     */
    private void selectAdToShow(AdModel ad, AdProviderPriorityType adType) {
        // For any provider other than AdMob or Lusa, neither banner is touched.
        if (adType.equals(AdProviderPriorityType.AdMob)) {
            showAdMob();
        }

        if (adType.equals(AdProviderPriorityType.Lusa)) {
            showLusaAd(mWebView, ad);
        }
    }

    /**
     * Setup ads.
     * 
     * @param adViewWrapper
     *            the ad view wrapper
     * @param mWebView
     *            the web view
     * @param adView
     *            the ad view
     */
    private void setupAds(FrameLayout adViewWrapper, WebView mWebView, AdView adView) {
        if (mWebView != null) {
            AdManager.getInstance().setupWebView(mWebView);
            // The banner height is in pixels, as FrameLayout.LayoutParams takes raw pixel sizes.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, AdManager.getInstance().HEIGHT_OF_BANNERS);
            mWebView.setLayoutParams(layoutParams);
            adViewWrapper.addView(mWebView);
        }

        if (adView != null) {
            adViewWrapper.addView(adView);
        }
    }

    /**
     * Show lusa ad.
     * 
     * @param mWebView
     *            the web view
     * @param ad
     *            the ad
     */
    private void showLusaAd(WebView mWebView, AdModel ad) {
        // Visibility is only set when it differs, so repeated page changes do not re-apply it.
        if (mWebView != null && mWebView.getVisibility() != View.VISIBLE) {
            mWebView.setVisibility(View.VISIBLE);
        }
        if (adView != null && adView.getVisibility() != View.GONE) {
            adView.setVisibility(View.GONE);
        }

        AdManager.getInstance().showLusaAd(this, mWebView, ad);
    }

    /**
     * Show ad mob ad.
     */
    private void showAdMob() {
        if (mWebView != null && mWebView.getVisibility() != View.GONE) {
            mWebView.setVisibility(View.GONE);
        }
        if (adView != null && adView.getVisibility() != View.VISIBLE) {
            adView.setVisibility(View.VISIBLE);
        }

        // A new request built from the ad's keywords is loaded on every call, so each page change
        // requests a fresh AdMob banner.
        AdRequest generatedRequest = AdManager.getInstance().getAdRequest(
                ad.getAdProviderKeywords());

        adView.loadAd(generatedRequest);
    }

    /**
     * Maybe hide share action appbar button.
     * 
     * @param position
     *            the position
     */
    private void maybeHideShare(int position) {
        // The share button is hidden when the article is not open to free access and the user has
        // no subscription. Until the action bar view has been inflated this does nothing.
        if (shareWrapper != null && documentList != null) {
            if (!documentList.get(position).isAvailableForFreeAccess()
                    && !SubscriptionsManager.getInstance().isSubscribed()) {
                hideShareButton();
            } else {
                showShareButton();
            }
        }
    }

    /**
     * Hide share button.
     */
    private void hideShareButton() {
        if (shareWrapper != null && shareWrapper.getVisibility() != View.GONE) {
            shareWrapper.setVisibility(View.GONE);
        }
        // With the share button gone, the text size dropdown sits flush against the right edge.
        FrameLayout.LayoutParams textSizeLayoutParams = (FrameLayout.LayoutParams) textSizeDropdown
                .getLayoutParams();
        textSizeLayoutParams.rightMargin = 0;
    }

    /**
     * Show share button.
     */
    private void showShareButton() {
        if (shareWrapper != null && shareWrapper.getVisibility() != View.VISIBLE) {
            shareWrapper.setVisibility(View.VISIBLE);
        }
        FrameLayout.LayoutParams textSizeLayoutParams = (FrameLayout.LayoutParams) textSizeDropdown
                .getLayoutParams();
        // getDimension returns a float in pixels, and adding 0.5 before truncating rounds to the
        // nearest pixel. For example, 47.6 becomes 48.
        textSizeLayoutParams.rightMargin = (int) (getResources().getDimension(
                R.dimen.shown_textsizedropdown_margin) + 0.5f);
    }

    /**
     * Hides the text size and share dropdowns if they are visible.
     */
    @Override
    public void hideDropDowns() {
        // Also called from ArticleFragment through Callbacks, so both dropdowns close from either
        // side.
        if (increaseDecreaseViewVisible) {
            textSizeDropdown.setVisibility(View.GONE);
            increaseDecreaseViewVisible = false;
        }
        if (shareViewVisible) {
            shareDropdown.setVisibility(View.GONE);
            shareViewVisible = false;
        }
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
        View view = inflater.inflate(getActionBarLayout(), null);
        ((TextViewPlus) view.findViewById(R.id.lusa_action_bar_title))
                .maybeSetText(getActivityName());
        // The custom view is inflated anew here, so both dropdowns start closed and the flags are
        // reset to match.
        shareViewVisible = false;
        increaseDecreaseViewVisible = false;
        shareWrapper = view.findViewById(R.id.share_wrapper);
        shareWrapper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening one dropdown always closes the other. A second click on the same button
                // closes it again.
                if (increaseDecreaseViewVisible) {
                    textSizeDropdown.setVisibility(View.GONE);
                    increaseDecreaseViewVisible = false;
                }
                if (shareViewVisible) {
                    shareDropdown.setVisibility(View.GONE);
                    shareViewVisible = false;
                } else {
                    shareDropdown.setVisibility(View.VISIBLE);
                    shareViewVisible = true;
                }
            }
        });
        // First point where shareWrapper is set, so the share rule for the current article is
        // applied here.
        maybeHideShare(position);
        View textSize = view.findViewById(R.id.increase_decrease__wrapper);
        textSize.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareViewVisible) {
                    shareDropdown.setVisibility(View.GONE);
                    shareViewVisible = false;
                }
                if (increaseDecreaseViewVisible) {
                    textSizeDropdown.setVisibility(View.GONE);
                    increaseDecreaseViewVisible = false;
                } else {
                    textSizeDropdown.setVisibility(View.VISIBLE);
                    increaseDecreaseViewVisible = true;
                }
            }
        });
        // The custom view's parent is cast to Toolbar to clear its default content insets, so the
        // view spans the full width.
        actionBar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        ((Toolbar) view.getParent()).setContentInsetsAbsolute(0, 0);
        return true;
    }

    /**
     * Gets the action bar layout.
     *
     * @return the action bar layout resource
     */
    public int getActionBarLayout() {
        return R.layout.lusa_action_bar_article;
    }

    /**
     * set onclick on the back button action bar option.
     *
     * @param v
     *            the v
     */
    public void upPressed(View v) {
        onBackPressed();
    }

    /**
     * Gets the activity name.
     *
     * @return the activity name
     */
    public String getActivityName() {
        return getString(R.string.title_activity_article);
    }

    /**
     * Shows the subscribe activity.
     * 
     * @param v
     *            the v
     */
    public void launchSubscribe(View v) {
        Intent intent = new Intent(this, SubscribeActivity.class);
        startActivity(intent);
    }

    /**
     * set onclick on the send action bar option.
     *
     * @param v
     *            the v
     */
    public void shareEmail(View v) {
        DocumentText doc = getCurrentArticleDocument();
        String title = doc.getHeadline();
        String msg;
        // Articles without free access are shared with the headline only and an empty paragraph as
        // body.
        if (doc.isAvailableForFreeAccess()) {
            msg = produceTheHTML(doc.getHeadline(), doc.getCaption());
        } else {
            msg = produceTheHTML(doc.getHeadline(), "");
        }
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(msg));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        startActivityForResult(
                Intent.createChooser(emailIntent, getResources().getString(R.string.shareTitle)), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches shareEmail(). The share is counted whenever the chooser returns,
        // whatever the result code.
        if (requestCode == 1) {
            statsWsManager.registerDocSharing(new Long(getCurrentArticleDocument().getDocId()),
                    "email", StatsWsManager.NUM_TRIES);
        }
    }

    /**
     * Gets the current article document.
     * 
     * @return the current article document
     */
    private DocumentText getCurrentArticleDocument() {
        ArticleFragment articleFragment = getCurrentArticleFragment();
        return articleFragment.getArticle();
    }

    /**
     * Gets the current article fragment.
     * 
     * @return the current article fragment
     */
    private ArticleFragment getCurrentArticleFragment() {
        return getArticleFragment(pager.getCurrentItem());
    }

    /**
     * Gets the article fragment.
     * 
     * @param position
     *            the position
     * @return the article fragment
     */
    @SuppressWarnings("deprecation")
    private ArticleFragment getArticleFragment(int position) {
        // FragmentStatePagerAdapter.instantiateItem returns the fragment already held for that
        // position, or creates one through getItem().
        return (ArticleFragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /**
     * Decrease text.
     * 
     * @param v
     *            the v
     */
    public void decreaseText(View v) {
        decreaseText();
    }

    /**
     * Decrease text.
     */
    private void decreaseText() {
        // The neighbours are changed too, because the pager keeps adjacent pages alive and they
        // must already show the new size when swiped to.
        boolean result = getCurrentArticleFragment().decreaseText();
        // The neighbours exist only inside the bounds. Position 0 has no left page, and the last
        // position has no right page.
        if (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
            getArticleFragment(pager.getCurrentItem() + 1).decreaseText();
        }
        if (pager.getCurrentItem() > 0) {
            getArticleFragment(pager.getCurrentItem() - 1).decreaseText();
        }
        // A true result means the smallest size is reached, so decrease is disabled. After any
        // decrease there is room to grow, so increase is always re-enabled.
        if (result) {
            if (decreaseButton.isEnabled()) {
                decreaseButton.setEnabled(false);
            }
        }
        if (!increaseButton.isEnabled()) {
            increaseButton.setEnabled(true);
        }
    }

    /**
     * Increase text.
     * 
     * @param v
     *            the v
     */
    public void increaseText(View v) {
        increaseText();
    }

    /**
     * Increase text.
     */
    private void increaseText() {
        // Mirror of decreaseText(). A true result means the largest size is reached.
        boolean result = getCurrentArticleFragment().increaseText();
        if (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
            getArticleFragment(pager.getCurrentItem() + 1).increaseText();
        }
        if (pager.getCurrentItem() > 0) {
            getArticleFragment(pager.getCurrentItem() - 1).increaseText();
        }
        if (result) {
            if (increaseButton.isEnabled()) {
                increaseButton.setEnabled(false);
            }
        }
        if (!decreaseButton.isEnabled()) {
            decreaseButton.setEnabled(true);
        }
    }

    /**
     * set onclick on the facebook share action bar option.
     *
     * @param v
     *            the v
     */
    public void shareFacebook(View v) {
        DocumentText doc = getCurrentArticleDocument();
        try {
            // Values are held in finals because the anonymous listener reads them when the dialog
            // builds its parameters.
            final String imageUrl = getString(R.string.lusa_logo_url);
            final String description = doc.getCaption();
            FacebookShareListener shareListener = new FacebookShareListener(this,
                    new AbsFacebookShareDialogListener() {

                        @Override
                        public void onComplete(Bundle values) {
                            // The share is counted for the article that is current when the dialog
                            // completes.
                            statsWsManager.registerDocSharing(new Long(getCurrentArticleDocument()
                                    .getDocId()), "facebook", StatsWsManager.NUM_TRIES);

                        }

                        @Override
                        public Bundle beforeShare(Bundle params) {
                            params.putString("picture", imageUrl);
                            params.putString("description", description);
                            return params;
                        }

                    });
            FacebookShare.share(this, shareListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Produce the html.
     * 
     * @param title
     *            the title
     * @param content
     *            the content
     * @return the string
     */
    private String produceTheHTML(String title, String content) {
        // Example: ("T", "C") gives "<html>\n<h2>T</h2>\n<p>C</p></html>".
        return "<html>" + "\n" + "<h2>" + title + "</h2>" + "\n" + "<p>" + content + "</p></html>";
    }

    /**
     * checks if the article was the last one viewed and if it was it won't send a statistics visit
     * back to the webservice. If it sends it, it stores the document id as the last viewed one
     * at the shared preferences.
     *
     * @param position
     *            the position
     */
    private void maybeRegisterPosition(Integer position) {
        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance();
        int lastViewedDocument = prefs.getLastViewedDocument();
        DocumentText documentText = documentList.get(position);

        // A visit is sent only when the document differs from the last one stored. Reopening the
        // same article does not count again, but swiping back and forth between two articles
        // counts each move.
        if (lastViewedDocument != documentText.getDocId()) {
            statsWsManager.registerDocVisualization(new Long(documentText.getDocId()), new Long(
                    documentText.getSubscriptionId()), documentText.getType(), prefs
                    .getCurrentSection(), StatsWsManager.NUM_TRIES);
            prefs.setLastViewedDocument(documentText.getDocId());
        }
    }

    /**
     * Launch web browser.
     *
     * @param currentUrl
     *            the current url
     */
    private void launchWebBrowser(String currentUrl) {
        if (!currentUrl.startsWith("http://") && !currentUrl.startsWith("https://")) {
            currentUrl = "http://" + currentUrl;
        }
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl));
        startActivity(i);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when a last-viewed document is stored.
        outState.putInt(LAST_POSITION, this.position);
    }

    /**
     * {@link ArticlePagerAdapter}.
     * 
     * {@link FragmentStatePagerAdapter}.
     */
    private class ArticlePagerAdapter extends FragmentStatePagerAdapter {

        /** the data. */
        List<DocumentText> data;

        /**
         * Instantiates a new article pager adapter.
         * 
         * @param fm
         *            the fm
         * @param data 
         *            the data
         */
        public ArticlePagerAdapter(FragmentManager fm, List<DocumentText> data) {
            super(fm);
            this.data = data;
        }

        @Override
        public Fragment getItem(int position) {
            Gson gson = new Gson();
            // The article is handed to the fragment as a JSON string of the DocumentText.
            return ArticleFragment.newInstance(position, gson.toJson(data.get(position)));
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager.
            return data == null ? 0 : data.size();
        }

    }
}
