/*
 * Shows a document's photos in a swipeable pager with an "n of total" counter, a caption bar that
 * slides in and out, an optional timed slideshow and interstitial ads. onCreate finds the document
 * whose id came in the launching intent, then initContent registers stats and may show an ad, but
 * only when that id differs from the last one kept in shared preferences, and then wires up the
 * pager. Each page change updates the caption and the counter, counts toward the ad interval and
 * re-posts the slideshow timer. The slideshow is one Runnable on one Handler. Each start removes
 * any pending post first, so at most one advance is queued, and a pause, a touch or turning the
 * slideshow off removes it.
 */
package pt.torlefen.newsreader.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ToggleButton;

import com.sylario.android.utils.BlissLogger;
import com.sylario.android.views.TextViewPlus;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.activities.bases.LusaBaseSherlockFragmentActivity;
import pt.torlefen.newsreader.activities.fragments.PhotoSlidePageFragment;
import pt.torlefen.newsreader.models.AdModel;
import pt.torlefen.newsreader.models.DocumentPhoto;
import pt.torlefen.newsreader.models.LusaAdModel;
import pt.torlefen.newsreader.models.Photo;
import pt.torlefen.newsreader.net.ads.AdManager;
import pt.torlefen.newsreader.net.ads.AdProviderPriorityType;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;
import pt.torlefen.newsreader.utils.StatsWsManager;

/**
 * Acts as the ad listener and as the callbacks object that PhotoSlidePageFragment pages ask about
 * slideshow state, the current page and the caption listener.
 */
public class GalleryActivity extends LusaBaseSherlockFragmentActivity implements AdListener, PhotoSlidePageFragment.Callbacks {
    /**
     * Delay in milliseconds between automatic page advances, passed to Handler.postDelayed.
     */
    private static final long SLIDE_SHOW_INTERVAL = 5000;
    boolean isAnimating;
    /**
     * Localized separator placed between the current page number and the total in the counter
     * text.
     */
    String ofString;
    /**
     * Set when an ad starts loading or an ad activity is started, and reset on every resume.
     */
    boolean isShowingAd;
    ViewPager pager;
    TextViewPlus pageNumberView;
    int totalPhotos;
    /**
     * Stays null when the intent has no usable document, which makes onCreate return before any
     * view is set up.
     */
    DocumentPhoto photos;
    private AdModel ad;
    private InterstitialAd interstitial;
    /**
     * Loaded from shared preferences and saved back to them, so stats and the first interstitial
     * fire once for each newly opened document rather than on every open.
     */
    private int lastDocIDOpened;
    private PhotoSlideListener photoSlideListener;
    private TextViewPlus title;
    /**
     * True means the caption is hidden: isTextHidden returns it and maybeHideTitle slides the
     * title out when it is set.
     */
    private boolean showCaptionOnChildFragment;
    private final String LAST_ID_VISITED = "lastDocID";
    /**
     * Bundle key under which the slideshow flag survives activity recreation.
     */
    private final String IS_SLIDESHOW_ENABLED = "isSlideShowEnabled";

    ToggleButton slideshowButton;
    /**
     * Holds the toggle state; setSlideShowEnabled copies it to the button whenever the button
     * exists.
     */
    boolean slideShowEnabled = false;

    StatsWsManager statsWsManager;
    /**
     * Created with the activity on the main thread, so slideShowNext runs on the UI thread, where
     * it may move the pager.
     */
    private Handler mHandler = new Handler();

    // Advances to the next photo, wrapping around to the first one after the last
    private Runnable slideShowNext = new Runnable() {
        public void run() {
            // Checked again at run time, since the slideshow may have been turned off after this
            // was posted.
            if (isSlideShowEnabled()) {
                int currentPage = pager.getCurrentItem();
                // With 4 photos, index 3 is the last, so it becomes -1 and the pre-increment below
                // moves to index 0.
                if (currentPage == pager.getAdapter().getCount() - 1) {
                    currentPage = -1;
                }
                // The runnable does not post itself again; onPageSelected posts it again when the
                // new page's fragment is already loaded.
                setCurrentPage(++currentPage);
            }
        }
    };
    Animation slideIn;
    Animation slideOut;
    SharedPreferencesManager sharedPreferencesManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.sharedPreferencesManager = SharedPreferencesManager.getInstance();
        // Read before initContent compares it with the opened document's id.
        lastDocIDOpened = sharedPreferencesManager.getLastViewedDocument();
        setContentView(R.layout.lusa_gallery_activity);
        Intent i = getIntent();
        if (i != null && i.hasExtra("photoDocument")) {
            Integer documentID = i.getIntExtra("photoDocument", -1);
            if (documentID == -1) {
                finish();
            }
            Object model = SharedPreferencesManager.getInstance()
                    .getFeedData()
                    .getDocument(documentID);
            if (model == null) {
                finish();
            }
            photos = (DocumentPhoto) model;
        } else {
            finish();
        }
        // finish() does not end this method, so this check is what stops setup when no document
        // was cast into photos.
        if (photos == null) {
            return;
        }
        statsWsManager = StatsWsManager.getInstance();
        // Lets each page read and change whether the caption is hidden; setting it here also
        // animates the title.
        photoSlideListener = new PhotoSlideListener() {
            @Override
            public boolean isTextHidden() {
                return showCaptionOnChildFragment;
            }

            @Override
            public boolean isAnimating() {
                    return isAnimating;
            }

            @Override
            public void setTextHidden(boolean hide) {
                showCaptionOnChildFragment = hide;
                maybeHideTitle();
            }
        };
        isAnimating = false;
        slideIn  = AnimationUtils.loadAnimation(this, R.anim.slide_in);
        slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out);
        // setFillAfter keeps the title at the animation's end position instead of snapping back
        // when the animation ends.
        slideIn.setFillAfter(true);
        slideOut.setFillAfter(true);
        // Depends on photos and statsWsManager being set above.
        initContent();
    }

    public void maybeHideTitle() {

        isAnimating = true;
        if (photoSlideListener.isTextHidden()) {
            // Clearing first drops any slide still running, so a quick toggle starts the opposite
            // animation from a clean state.
            title.clearAnimation();
            title.setAnimation(slideOut);
            title.startAnimation(slideOut);
            title.setVisibility(View.GONE);
        } else {
            title.clearAnimation();
            title.setAnimation(slideIn);
            title.startAnimation(slideIn);
            title.setVisibility(View.VISIBLE);
        }
        isAnimating = false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reset here because closing an ad screen brings this activity back through onResume.
        this.isShowingAd = false;
        // Restarts the timer that onPause removed; setSlideShowEnabled then reapplies the
        // keep-screen-on flag and the button state without changing the flag.
        if (slideShowEnabled) {
            startSlideShowCounter();
        }
        setSlideShowEnabled(slideShowEnabled, true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initContent() {
        ad = AdManager.getInstance().getAdsPhoto();
        // Stats and the entry interstitial run only for a document other than the last one saved,
        // so reopening the same gallery or recreating the activity is not counted again.
        if (lastDocIDOpened != photos.getDocId()) {
            SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.getInstance();
            statsWsManager.registerDocVisualization(new Long(photos.getDocId()), new Long(photos.getSubscriptionId()), photos.getType(), sharedPreferencesManager.getCurrentSection(), StatsWsManager.NUM_TRIES);
            statsWsManager.registerGalleryPlayStarted(new Long(photos.getDocId()), new Long(photos.getSubscriptionId()), StatsWsManager.NUM_TRIES);
            this.lastDocIDOpened = photos.getDocId();
            // Saved so that the next onCreate finds this id in lastDocIDOpened.
            sharedPreferencesManager.setLastViewedDocument(lastDocIDOpened);

            if (ad != null) {
                showInterstitial();
            }

        }
        title = (TextViewPlus) findViewById(R.id.gallery_image_caption);
        // Index 0 is shown first, so its caption is set before the pager exists; later captions
        // are set in onPageSelected.
        this.title.maybeSetText(photos.getPhotos()
                .get(0)
                .getCaption());
        totalPhotos = photos.getPhotos()
                .size();
        ofString = getString(R.string.of);
        pageNumberView = (TextViewPlus) findViewById(R.id.page_number_indicator);
        pager = (ViewPager) findViewById(R.id.lusa_view_pager);
        // The pages are built from the same photo list that supplies the captions, so positions in
        // both match.
        pager.setAdapter(new PhotoPagerAdapter(getSupportFragmentManager(), photos.getPhotos()));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Keeps the slideshow going after slideShowNext has moved the pager.
                if (slideShowEnabled) {
                    maybeStartSlideshow(position);
                }
                if (ad != null) {
                    // Every page change counts toward the ad's interval, and maybeShowInterstitial
                    // shows another ad once AdManager reports that the serving count has been
                    // reached.
                    ad.incrementInterval();
                    maybeShowInterstitial();
                }
                title.maybeSetText(photos.getPhotos()
                        .get(position)
                        .getCaption());
                // Position counts from zero and the counter from one.
                setPage(position + 1);
                // Asks the newly selected page, if it has loaded, to go back to its initial
                // display type.
                setPhotosToDefaultSize(position);
            }
        });
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the pager, including a swipe, turns the slideshow off; returning
                // false lets the pager still handle the event.
                setSlideShowEnabled(false, false);
                return false;
            }
        });
        // Shows page 1 before any page change has fired.
        setPage(1);
    }

    private void setPhotosToDefaultSize(int position) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            // instantiateItem on a FragmentStatePagerAdapter returns the page's existing fragment
            // if the adapter holds one, and otherwise creates one through getItem.
            PhotoSlidePageFragment frag = ((PhotoSlidePageFragment) (pager.getAdapter()
                    .instantiateItem(pager, position)));
            if (frag != null && frag.isLoaded()) {
                frag.setInitialDisplayType();
            }
        }
    }

    private void showInterstitial() {
        AdProviderPriorityType type = AdManager.getInstance().getAdTypeToShow(ad);
        // Both AdMob and UknownType load the library interstitial, which is only shown later, in
        // onReceiveAd.
        if (type.equals(AdProviderPriorityType.AdMob) || type.equals(AdProviderPriorityType.UknownType)) {
            isShowingAd = true;
            // The interstitial is created once per activity and reused; every call sends a fresh
            // load request.
            if (interstitial == null) {
                interstitial = new InterstitialAd(this, ad.getAdProviderUnitID());
                interstitial.setAdListener(this);
            }
            interstitial.loadAd(AdManager.getInstance().getAdRequest(ad.getAdProviderKeywords()));
        }
        // The Lusa type opens LusaInterstitialActivity instead; any other type shows nothing.
        if (type.equals(AdProviderPriorityType.Lusa)) {
            showLusaAd(ad);
        }
    }

    private void showLusaAd(AdModel ad) {
        LusaAdModel lAd = AdManager.getInstance()
                .getLusaAdByNameAndOrientation(ad, getString(R.string.orientation), false);
        // The lookup only checks that a Lusa ad exists for the current orientation; the new
        // activity gets just the ad's id and looks the ad up again.
        if (lAd != null) {
            isShowingAd = true;
            Intent i = new Intent(this, LusaInterstitialActivity.class);
            i.putExtra("intersHTML", ad.getID());
            startActivity(i);
        }
    }

    private void maybeShowInterstitial() {
        if (AdManager.getInstance()
                .isServingCountReached(ad)) {
            showInterstitial();
        }
    }

    private void maybeStartSlideshow(int position) {
        PhotoSlidePageFragment frag = ((PhotoSlidePageFragment) (pager.getAdapter()
                .instantiateItem(pager, position)));
        // The timer starts only once the current photo has loaded.
        if (frag.isLoaded()) {
            startSlideShowCounter();
        }
    }

    private void setPage(int currentPage) {
        // For index 1 of a 7-photo document this joins 2, then ofString, then 7.
        pageNumberView.maybeSetText((currentPage) + ofString + totalPhotos);
    }

    private void setCurrentPage(int page) {
        pager.setCurrentItem(page);
        // The counter is set here as well, because ViewPager fires onPageSelected only when the
        // item actually changes.
        setPage(page + 1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lusa_empty_menu, menu);
        ActionBar bar = getSupportActionBar();
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayUseLogoEnabled(false);
        bar.setDisplayShowCustomEnabled(true);
        LayoutInflater inflater = this.getLayoutInflater();
        View customActionBarView = inflater.inflate(getActionBarLayout(), null);
        TextViewPlus atTitle = ((TextViewPlus) customActionBarView.findViewById(R.id.lusa_action_bar_title));
        atTitle.maybeSetText(getActivityName());
        slideshowButton = (ToggleButton) customActionBarView.findViewById(R.id.slideshow_button);
        slideshowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag, then maybeStartSlideshow posts the timer if the page has loaded;
                // when the slideshow is being turned off, slideShowNext finds the flag false and
                // does nothing.
                setSlideShowEnabled(!slideShowEnabled, false);
                maybeStartSlideshow(pager.getCurrentItem());
            }
        });

        // Replaces the standard action bar content with a custom view that holds the title and the
        // slideshow toggle.
        bar.setCustomView(customActionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        ((Toolbar) customActionBarView.getParent()).setContentInsetsAbsolute(0, 0);
        if (slideShowEnabled) {
            startSlideShowCounter();
        }
        // slideshowButton is null until this runs, so this call is what copies the restored flag
        // onto the button.
        setSlideShowEnabled(slideShowEnabled, true);
        return true;
    }

    @Override
    public void startSlideShowCounter() {
        // Removing first means only one advance is ever pending, however often this is called.
        stopSlideShow();
        mHandler.postDelayed(slideShowNext, SLIDE_SHOW_INTERVAL);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_SLIDESHOW_ENABLED, slideShowEnabled);
        if (isShowingAd && slideShowEnabled) {
            stopSlideShow();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate and before onResume, so onResume restarts the slideshow with the
        // restored flag.
        slideShowEnabled = savedInstanceState.getBoolean(IS_SLIDESHOW_ENABLED);
    }

    private void stopSlideShow() {
        if (mHandler != null) {
            mHandler.removeCallbacks(slideShowNext);
        }
    }

    @Override
    public boolean isSlideShowEnabled() {
        return slideShowEnabled;
    }

    @Override
    public void setSlideShowEnabled(boolean enable, boolean visibility) {
        this.slideShowEnabled = enable;
        if (slideShowEnabled && !visibility) {
        }
        // The button may not exist yet; onCreateOptionsMenu copies the flag to it once it is
        // created.
        if (slideshowButton != null) {
            slideshowButton.setChecked(enable);
            slideshowButton.refreshDrawableState();
        }
        if (enable) {
            // Keeps the screen awake while the slideshow is on; turning it off also cancels any
            // pending advance.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            stopSlideShow();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume starts the slideshow again while it is enabled.
        stopSlideShow();
    }

    @Override
    public boolean isCurrentPage(int position) {
        // Lets a page check whether it is the one currently on screen.
        return position == pager.getCurrentItem();
    }

    @Override
    public PhotoSlideListener getPhotoSlideListener() {
        return photoSlideListener;
    }

    public int getActionBarLayout() {
        return R.layout.lusa_action_bar_gallery;
    }

    public void upPressed(View v) {
        onBackPressed();
    }

    public String getActivityName() {
        return getString(R.string.title_activity_gallery);
    }

    @Override
    public void onReceiveAd(Ad d) {
        BlissLogger.d("Lusa", "Received ad");
        // Only the interstitial created in showInterstitial is shown, and only after it has
        // loaded.
        if (d == interstitial) {
            interstitial.show();
        }
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {

    }

    @Override
    public void onPresentScreen(Ad ad) {

    }

    @Override
    public void onDismissScreen(Ad ad) {
    }

    @Override
    public void onLeaveApplication(Ad ad) {

    }

    /**
     * isTextHidden and setTextHidden read and write showCaptionOnChildFragment, so the activity
     * and every page share one caption state.
     */
    public interface PhotoSlideListener {

        public boolean isTextHidden();

        public boolean isAnimating();

        public void setTextHidden(boolean hide);
    }

    /**
     * Each photo is serialized to JSON with Gson and passed to PhotoSlidePageFragment.newInstance
     * together with its position.
     */
    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        List<Photo> data;

        public PhotoPagerAdapter(FragmentManager fragmentManager, List<Photo> data) {
            super(fragmentManager);
            this.data = data;
        }

        @Override
        public Fragment getItem(int position) {
            Gson gson = new Gson();
            return PhotoSlidePageFragment.newInstance(position, gson.toJson(data.get(position)));
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return data == null ? 0 : data.size();
        }
    }
}
