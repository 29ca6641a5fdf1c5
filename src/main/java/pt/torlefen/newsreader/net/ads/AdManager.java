/*
 * Picks which advertisement to show on each screen and renders it in lists and web views. Two
 * server lists, general ad slots and the self-hosted ad entries, are fetched through NetManager
 * and cached in the single shared instance. Later lookups filter those caches by screen location,
 * provider type and the current section, and return null until a load has succeeded. A slot's
 * priority list chooses AdMob or a self-hosted ad. Self-hosted ads load in a WebView, and each
 * tapped link is counted with StatsWsManager and opened outside the app.
 */
package pt.torlefen.newsreader.net.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.sylario.android.utils.BlissLogger;
import com.sylario.android.utils.BlissScreenUtils;
import com.sylario.android.utils.BlissStringUtils;
import com.google.ads.Ad;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import pt.torlefen.newsreader.LusaApp;
import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.adapters.builders.IFragmentListItemsBuilder;
import pt.torlefen.newsreader.adapters.holders.AdLusaHolder;
import pt.torlefen.newsreader.adapters.holders.AdMobHolder;
import pt.torlefen.newsreader.models.AdModel;
import pt.torlefen.newsreader.models.LusaAdModel;
import pt.torlefen.newsreader.net.NetManager;
import pt.torlefen.newsreader.net.subscriptions.SubscriptionsManager;
import pt.torlefen.newsreader.net.utils.HtmlBuilder;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;
import pt.torlefen.newsreader.utils.StatsWsManager;

public class AdManager {
    /**
     * Used both as the WebView layout height in pixels and as the display height passed to the ad
     * URL builder.
     */
    public final int HEIGHT_OF_BANNERS = 90;
    public final static String LIST_OF_ADVERTISEMENTS_METHOD = "getListOfAdvertisements";
    public static final String LIST_OF_LUSA_ADVERTISEMENTS_METHOD = "getListOfLUSAAdvertisements";

    static AdManager instance = null;

    /**
     * Null until loadGeneralAdList succeeds, then replaced whole by each later successful load;
     * all slot lookups read it.
     */
    private ArrayList<AdModel> generalList;
    /**
     * Null until loadLusaAdList succeeds; entries are matched to a slot by comparing their
     * location with the slot's location.
     */
    private ArrayList<LusaAdModel> lusaAdList;
    /**
     * Home banner chosen per section name; loadGeneralAdList does not touch this map, so an entry
     * stays after the general list is reloaded.
     */
    private Map<String, AdModel> homeAds = new HashMap<String, AdModel>();

    private Random generator = new Random();

    private AdManager(){
    }

    /**
     * Hex MD5 of the string's bytes in the platform default charset, as 32 lowercase digits; if
     * MD5 is unavailable it logs the error and returns an empty string.
     */
    public static final String md5(final String s) {
        final String MD5 = "MD5";
        try {
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255, and the loop pads single
                // digits, so byte 0x0A becomes "0a" rather than "a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards, so both
     * cached lists are shared by every caller.
     */
    public static AdManager getInstance(){
        if(instance == null){
            instance = new AdManager();
        }

        return instance;
    }

    // Scale (in percent) needed for the ad to fit the space available for its provider type
    private static int getScaleRatio(LusaAdModel fLusaAdModel){
        // Result is the smaller of the width and height ratios times 100, cut to an int.
        int adWidth = fLusaAdModel.getAdResolutionWidthPx();
        int adHeight = fLusaAdModel.getAdResolutionHeightPx();
        Context context = LusaApp.getContext();
        int availableHeight;
        int availableWidth;
        switch(AdProviderType.fromValue(fLusaAdModel.getAdProviderType())){
            // Banners fit only the screen width; the height ratio is 1, so an ad 320 wide on a
            // 1080 px screen gives min(3.375, 1) = 100.
            case Banner:
                availableWidth = BlissScreenUtils.getScreenWidth(context);
                availableHeight = adHeight;
                break;
            // Interstitials fit the whole screen: a 320x480 ad on 720x1280 gives min(2.25, 2.67) =
            // 225.
            case Interstitial:
                availableHeight = BlissScreenUtils.getScreenHeight(context);
                availableWidth = BlissScreenUtils.getScreenWidth(context);
                break;
            // Any other type keeps its own size, which gives 100.
            default:
                availableHeight = adHeight;
                availableWidth = adWidth;
                break;
        }
        return (int)(Math.min((double)availableWidth / adWidth, (double)availableHeight / adHeight) * 100.0);
    }

    /**
     * The list is cached before the caller's listener runs, so that listener can already use the
     * lookups; on error the previous list stays.
     */
    public void loadGeneralAdList(String section, final Response.Listener<ArrayList<AdModel>> fResponseListener, Response.ErrorListener errorListener) {
        NetManager.requestListOfAdvertisements(section, new Response.Listener<ArrayList<AdModel>>() {
            @Override
            public void onResponse(ArrayList<AdModel> advertisementModels) {
                generalList = advertisementModels;
                fResponseListener.onResponse(advertisementModels);
            }
        }, errorListener);
    }

    public void loadLusaAdList(String section, final Response.Listener<ArrayList<LusaAdModel>> fResponseListener, Response.ErrorListener errorListener) {
        NetManager.requestListOfLUSAAdvertisements(section, new Response.Listener<ArrayList<LusaAdModel>>() {
            @Override
            public void onResponse(ArrayList<LusaAdModel> advertisementModels) {
                lusaAdList = advertisementModels;
                fResponseListener.onResponse(advertisementModels);
            }
        }, errorListener);
    }

    /**
     * Returns the first interstitial whose location contains the startup screen value, in server
     * order; unlike the other lookups it checks neither subscription nor section.
     */
    public AdModel getInterstitialAdsHomeScreen(){
        AdModel result = null;

        if(generalList != null){
            List<AdModel> interstitialList = new ArrayList<AdModel>();
            for(AdModel model : generalList){
                // contains is a substring test, so one location string can name several screens.
                if(model.getAdLocation().contains(AdForActivity.STARTUP_SCREEN.getValue()) &&
                    model.getAdProviderType().equals(AdProviderType.Interstitial.getValue())){

                    interstitialList.add(model);
                }
            }

            if(interstitialList.size() > 0)
                result = interstitialList.get(0);
        }

        return result;
    }

    public AdModel getBannerAdsHomeScreen(){
        SubscriptionsManager subsManager = SubscriptionsManager.getInstance();

        AdModel result = null;

        // Subscribers get no banner; with no general list loaded the result is also null.
        if(generalList != null && !subsManager.isSubscribed()){
            SharedPreferencesManager spm = SharedPreferencesManager.getInstance();
            String currentSection = spm.getCurrentSection();
            result = homeAds.get(currentSection);
            // A section with no match is not stored, so it is searched again on each call.
            if(result == null){
                List<AdModel> bannerList = new ArrayList<AdModel>();
                for(AdModel model : generalList){
                    if(model.getAdLocation().contains(AdForActivity.HOME_SCREEN.getValue()) &&
                            model.getAdProviderType().equals(AdProviderType.Banner.getValue())
                            && model.getAdSectionName().equals(currentSection)){

                        bannerList.add(model);
                    }
                }

                if(bannerList.size() > 0){
                    result = bannerList.get(0);
                    homeAds.put(currentSection, result);
                }
            }
        }

        return result;
    }

    /**
     * First banner for the text document screen in the current section, or null for subscribers,
     * before any load, or with no match.
     */
    public AdModel getAdsArticleList(){
        SubscriptionsManager subsManager = SubscriptionsManager.getInstance();

        AdModel result = null;

        if(!subsManager.isSubscribed()){
            SharedPreferencesManager spm = SharedPreferencesManager.getInstance();
            String currentSection = spm.getCurrentSection();
            List<AdModel> bannerList = new ArrayList<AdModel>();
            if(generalList != null){
                for(AdModel model : generalList){
                    if(model.getAdLocation().contains(AdForActivity.TEXT_DOCUMENT_SCREEN.getValue()) &&
                            model.getAdProviderType().equals(AdProviderType.Banner.getValue())
                            && model.getAdSectionName().equals(currentSection)){

                        bannerList.add(model);
                    }
                }
            }

            if(bannerList.size() > 0)
                result = bannerList.get(0);
        }

        return result;
    }

    /**
     * First interstitial for the video screen in the current section; null for subscribers, before
     * any load, or with no match.
     */
    public AdModel getAdsVideo(){
        SubscriptionsManager subsManager = SubscriptionsManager.getInstance();

        AdModel result = null;

        if(!subsManager.isSubscribed()){
            SharedPreferencesManager spm = SharedPreferencesManager.getInstance();
            String currentSection = spm.getCurrentSection();
            List<AdModel> interstitialList = new ArrayList<AdModel>();
            if(generalList != null){
                for(AdModel model : generalList){
                    if(model.getAdLocation().contains(AdForActivity.VIDEO_SCREEN.getValue()) &&
                            model.getAdProviderType().equals(AdProviderType.Interstitial.getValue())
                            && model.getAdSectionName().equals(currentSection)){

                        interstitialList.add(model);
                    }
                }
            }

            if(interstitialList.size() > 0)
                result = interstitialList.get(0);
        }

        return result;
    }

    /**
     * Same rule as getAdsVideo but for the photo screen location.
     */
    public AdModel getAdsPhoto(){
        SubscriptionsManager subsManager = SubscriptionsManager.getInstance();

        AdModel result = null;

        if(!subsManager.isSubscribed()){
            SharedPreferencesManager spm = SharedPreferencesManager.getInstance();
            String currentSection = spm.getCurrentSection();
            List<AdModel> interstitialList = new ArrayList<AdModel>();
            if(generalList != null){
                for(AdModel model : generalList){
                    if(model.getAdLocation().contains(AdForActivity.PHOTO_SCREEN.getValue()) &&
                            model.getAdProviderType().equals(AdProviderType.Interstitial.getValue())
                            && model.getAdSectionName().equals(currentSection)){

                        interstitialList.add(model);
                    }
                }
            }

            if(interstitialList.size() > 0)
                result = interstitialList.get(0);
        }

        return result;
    }

    /**
     * A blank keyword string leaves the request without keywords.
     */
    public AdRequest getAdRequest(String keyWords){
        AdRequest request = new AdRequest();

        Set<String> words = getParseAdWords(keyWords);
        if(words.size() > 0){
            request.addKeywords(words);
        }

        return request;
    }

    private Set<String> getParseAdWords(String keyWords) {
        Set<String> result;
        if(BlissStringUtils.isStringBlank(keyWords)){
            result = new HashSet<String>(0);
        }else{
            // Splits only on a comma followed by one space: "news, sport,local" gives "news" and
            // "sport,local"; the set drops repeated words.
            String[] words = keyWords.split(", ");
            result = new HashSet<String>(Arrays.asList(words));
        }
        return result;
    }

    /**
     * Returns null, not an empty list, when nothing matches or the list is not loaded; location
     * must match exactly.
     */
    public List<LusaAdModel> getLusaAdByName(String fAdName){
        List<LusaAdModel> result = null;

        if(lusaAdList == null){
            return result;
        }

        List<LusaAdModel> tempList = new LinkedList<LusaAdModel>();
        for(LusaAdModel ad : lusaAdList){
            if(ad.getAdLocation().equals(fAdName)){
                tempList.add(ad);
            }
        }

        if(tempList.size() > 0){
            result = tempList;
        }

        return result;
    }

    /**
     * Picks one self-hosted entry for the slot's location; with several matches the rotation
     * scheme of the first match decides, and a scheme other than random or roundrobin gives null.
     */
    public LusaAdModel getLusaAdByNameAndOrientation(AdModel fAdModel, String fAdOrientation, boolean fAdvanceAd){
        LusaAdModel result = null;

        if(lusaAdList == null){
            return result;
        }

        String name = fAdModel.getAdLocation();

        List<LusaAdModel> tempList = new LinkedList<LusaAdModel>();
        for(LusaAdModel ad : lusaAdList){
            if(ad.getAdLocation().equals(name)){
                tempList.add(ad);
            }
        }

        if(tempList.size() == 1){
            result = tempList.get(0);
        }else if(tempList.size() > 1){
            String rotationType = tempList.get(0).getAdProviderRotationScheme();

            if(rotationType.equals("random")){
                int rand = generator.nextInt(tempList.size());
                result = tempList.get(rand);
            }else if(rotationType.equals("roundrobin")) {
                // The slot's stored index must be below the match count or get throws.
                int lastLusaAddInt = fAdModel.getLastLusaAd();
                result = tempList.get(lastLusaAddInt);

                // Advancing wraps: with 3 matches and stored index 2, entry 2 is returned and the
                // index becomes 0.
                if(fAdvanceAd){
                    ++lastLusaAddInt;
                    if(lastLusaAddInt < tempList.size()){
                        fAdModel.setLastLusaAd(lastLusaAddInt);
                    }else{
                        fAdModel.setLastLusaAd(0);
                    }
                }
            }
        }

        return result;
    }

    /**
     * AdMob and Lusa build ad rows; any other priority gets a hidden empty row so the list shows
     * no gap.
     */
    public <T extends IFragmentListItemsBuilder> View getAdListItemView(View convertView, ViewGroup fParent, final int fPosition, final AdModel fAdModel, AdProviderPriorityType fAdPriority, Context fContext, LayoutInflater fInflater, final List<T> fBuilders){
        View result = null;
        switch(fAdPriority){
            case AdMob:
                result = getAdmobListItemView(convertView, fPosition, fParent, fAdModel, fContext, fInflater, fBuilders);
                break;
            case Lusa:
                result = getAdLusaListItemView(convertView, fParent, fAdModel, fContext, fInflater);
                break;
            default:
                if(convertView == null){
                    convertView = fInflater.inflate(R.layout.empy_layout, fParent, false);
                    convertView.setVisibility(View.GONE);
                }
                result = convertView;
                break;
        }
        return result;
    }

    /**
     * Only a newly inflated row picks an ad, which advances the slot's rotation; a recycled row is
     * returned with the page it already shows.
     */
    private View getAdLusaListItemView(View fConvertView, ViewGroup fParent, AdModel fAdModel, Context fContext, LayoutInflater fInflater){
        View result = null;
        AdLusaHolder holder;
        if(fConvertView == null){
            holder = new AdLusaHolder();
            result = fInflater.inflate(R.layout.lusa_list_fragment_adlusa_item_holder, fParent, false);
            holder.webview = (WebView)result.findViewById(R.id.webview_page);
            holder.progressBar = (ProgressBar)result.findViewById(R.id.marker_progress);
            holder.pubStripe = result.findViewById(R.id.pub_stripe);
            // The WebView client is installed before loadUrl so page-finished and link handling
            // apply to this load; with no matching ad an empty URL is loaded.
            AdManager.getInstance().setupWebView(holder.webview);
            AdManager adman = AdManager.getInstance();
            LusaAdModel lusaAdModel = adman.getLusaAdByNameAndOrientation(fAdModel, fContext.getString(R.string.orientation), true);
            String url = "";
            if(lusaAdModel != null){
                url = HtmlBuilder.buildURLToWebViewWithSizeOfDisplayAre(BlissScreenUtils.getScreenWidth(fContext), HEIGHT_OF_BANNERS, lusaAdModel.getURLFormat(), fContext);
            }
            AdManager.getInstance().setupListItemWebViewClient(holder.webview, holder, lusaAdModel);
            holder.webview.loadUrl(url);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, HEIGHT_OF_BANNERS);
            holder.webview.setLayoutParams(params);
            result.setTag(holder);
        }else{
            holder = (AdLusaHolder) fConvertView.getTag();
            result = fConvertView;
        }

        return result;
    }

    /**
     * fContext must be an Activity, since AdView needs one; unlike the self-hosted row, every
     * call, recycled or not, sets a new listener and requests a new ad.
     */
    private <T extends IFragmentListItemsBuilder> View getAdmobListItemView(View view, final int fPosition, ViewGroup fParent, AdModel fAdModel, Context fContext, LayoutInflater fInflater, final List<T> fBuilders){
        AdMobHolder holder = null;
        final View fFinalParent = fParent;
        if(view == null){
            BlissLogger.v("Lusa", "Creating new Ad Mob List View");
            holder = new AdMobHolder();
            view = fInflater.inflate(R.layout.lusa_list_fragment_admob_item_holder, fParent, false);
            holder.pubStripe = view.findViewById(R.id.pub_stripe);
            holder.progressBar = (ProgressBar)view.findViewById(R.id.marker_progress);
            String unitID;
            unitID = fAdModel.getAdProviderUnitID();
            holder.adView = new AdView((Activity)fContext, AdSize.SMART_BANNER, unitID);
            ViewGroup pubWrapper = (ViewGroup)view.findViewById(R.id.pub_wrapper);
            pubWrapper.addView(holder.adView);
            view.setTag(holder);
        }else{
            holder = (AdMobHolder)view.getTag();
        }
        final AdMobHolder finalHolder = holder;
        holder.adView.setAdListener(new SimpleAdListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                BlissLogger.d("Lusa", "Ads Admob: Admob ads successfuly loaded");
                finalHolder.pubStripe.setVisibility(View.VISIBLE);
                finalHolder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
                BlissLogger.d("Lusa", "Ads Admob: Failed to load Admob ads for this section");
                // On failure every builder of type 1 is removed and the adapter refreshed; fParent
                // must be a ListView whose adapter is a BaseAdapter.
                AdManager.getInstance().removeAllPubs(fBuilders, 1);
                ((BaseAdapter)((ListView)fFinalParent).getAdapter()).notifyDataSetChanged();
            }
        });
        holder.adView.loadAd(AdManager.getInstance().getAdRequest(fAdModel.getAdProviderKeywords()));

        return view;
    }

    /**
     * Keeps the builders whose type differs from what, in their order, and refills the same list
     * so the caller's reference sees the change.
     */
    public <T extends IFragmentListItemsBuilder> void removeAllPubs(List<T> fBuilders, int what){
        List<T> auxListOfAdsToDestroy = new LinkedList<T>();

        for(T builder : fBuilders){
            if(builder.getType() != what){
                auxListOfAdsToDestroy.add(builder);
            }
        }

        fBuilders.clear();
        fBuilders.addAll(auxListOfAdsToDestroy);
    }

    /**
     * Advances the slot's rotation; does nothing when no self-hosted entry matches.
     */
    public void showLusaAd(Context fContext, WebView fWebview, AdModel fAdModel){
        LusaAdModel lusaAdModel = AdManager.getInstance().getLusaAdByNameAndOrientation(fAdModel, fContext.getString(R.string.orientation), true);
        if(lusaAdModel != null){
            loadWebViewWithURLAndSize(fWebview, lusaAdModel.getURLFormat(), fContext, lusaAdModel);
        }
    }

    /**
     * Sets the click handling client before loading the URL sized to screen width by
     * HEIGHT_OF_BANNERS.
     */
    public void loadWebViewWithURLAndSize(WebView fWebView, String fUrl, Context fContext, LusaAdModel fLusaAdModel) {
        setupWebViewClientAndScale(fWebView, fLusaAdModel);

        fWebView.loadUrl(HtmlBuilder.buildURLToWebViewWithSizeOfDisplayAre(BlissScreenUtils.getScreenWidth(fContext), HEIGHT_OF_BANNERS, fUrl, fContext));
    }

    private void setupListItemWebViewClient(WebView fWebView, final AdLusaHolder fLusaHolder, final LusaAdModel fLusaAdModel){
        // The ad page host is taken from the same sized URL the row loads, so the auth check below
        // compares against that page's server.
        String adPageHost = null;
        if(fLusaAdModel != null){
            Context webViewContext = fWebView.getContext();
            String adPageUrl = HtmlBuilder.buildURLToWebViewWithSizeOfDisplayAre(BlissScreenUtils.getScreenWidth(webViewContext), HEIGHT_OF_BANNERS, fLusaAdModel.getURLFormat(), webViewContext);
            if(!BlissStringUtils.isStringBlank(adPageUrl)){
                adPageHost = Uri.parse(adPageUrl).getHost();
            }
        }
        final String fAdPageHost = adPageHost;
        fWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Credentials are sent only when the challenge comes from the ad page's host,
                // compared case-insensitively; other hosts get the default WebViewClient handling.
                if(fAdPageHost != null && host != null && fAdPageHost.equalsIgnoreCase(host)){
                    handler.proceed("AUTH_USER_PLACEHOLDER", "AUTH_PASSWORD_PLACEHOLDER");
                }else{
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Swaps the loading spinner for the ad stripe once the page is done.
                fLusaHolder.progressBar.setVisibility(View.GONE);
                fLusaHolder.pubStripe.setVisibility(View.VISIBLE);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                // Blank URLs return false so the WebView handles them itself.
                if(BlissStringUtils.isStringBlank(url)){
                    return false;
                }

                String realURL = url;
                if(realURL.contains("lusa://registerHit?url=")){
                    realURL = realURL.replace("lusa://registerHit?url=", "");

                    if(!realURL.startsWith("http://") && !realURL.startsWith("https://")){
                        //I'm assuming http for now
                        realURL = "http://" + realURL;
                    }
                }

                // Every other navigation counts as a hit on this entry's campaign and zone,
                // whether or not it carried the prefix.
                StatsWsManager statsManager = StatsWsManager.getInstance();
                statsManager.registerHitOnLusaAdCampaign(fLusaAdModel.getCampaignID(), fLusaAdModel.getPubZoneID());

                // Opened in an external app, and returning true keeps the WebView on the ad page.
                Intent managedIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(realURL));
                WebView currentWebView = view;
                currentWebView.getContext().startActivity(managedIntent);

                return true;
            }
        });
    }

    /**
     * Same link handling as the list row client, without the auth answer or spinner changes.
     */
    private void setupWebViewClientAndScale(WebView fWebView, final LusaAdModel fLusaAdModel){
        fWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                if(BlissStringUtils.isStringBlank(url)){
                    return false;
                }

                String realURL = url;
                if(realURL.contains("lusa://registerHit?url=")){
                    realURL = realURL.replace("lusa://registerHit?url=", "");

                    if(!realURL.startsWith("http://") && !realURL.startsWith("https://")){
                        //I'm assuming http for now
                        realURL = "http://" + realURL;
                    }
                }

                StatsWsManager statsManager = StatsWsManager.getInstance();
                statsManager.registerHitOnLusaAdCampaign(fLusaAdModel.getCampaignID(), fLusaAdModel.getPubZoneID());

                Intent managedIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(realURL));
                WebView currentWebView = view;
                currentWebView.getContext().startActivity(managedIntent);

                return true;
            }
        });
    }

    /**
     * Settings for ad WebViews: JavaScript on, zoom controls off, transparent background.
     */
    public void setupWebView(WebView fWebView) {
        fWebView.getSettings().setBuiltInZoomControls(false);

        // setDisplayZoomControls and setLayerType exist only from API 11, hence both version
        // checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            fWebView.getSettings().setDisplayZoomControls(false);
        }

        fWebView.getSettings().setAllowFileAccess(true);
        fWebView.getSettings().setLoadsImagesAutomatically(true);
        fWebView.setPadding(0, 0, 0, 0);
        fWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        fWebView.getSettings().setUseWideViewPort(false);
        fWebView.getSettings().setBlockNetworkImage(false);
        fWebView.getSettings().setJavaScriptEnabled(true);
        fWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        fWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                BlissLogger.d("Lusa", consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId() );
                return true;
            }

        });
        fWebView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            fWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * True when the interval count is a multiple of the news count per ad: with 5, counts 0, 5 and
     * 10 pass; a count per ad of 0 throws ArithmeticException.
     */
    public boolean isServingCountReached(AdModel fAdModel){
        return fAdModel.getAdIntervalCount()%fAdModel.getAdCountNewsForAd() == 0;
    }

    /**
     * Moves the slot to its next provider and stores it, so each call rotates: with ["admob",
     * "lusa"] and last 1, the index wraps to 0 and AdMob is returned; last must lie from -1 to
     * length - 1.
     */
    public  AdProviderPriorityType getAdTypeToShow(AdModel fAdModel){
        int lastProvider = fAdModel.getLastProviderShown();
        String[] priorities = fAdModel.getAdProviderPriority();
        int provider = lastProvider + 1;
        if(provider == priorities.length){provider = 0;}
        fAdModel.setLastProviderShown(provider);
        return AdProviderPriorityType.fromValue(priorities[provider]);
    }

    /**
     * First slot with the given ID, or null before any load or with no match.
     */
    public AdModel getAdModelByID(int fID){
        AdModel result = null;
        if(generalList != null){
            for(AdModel model : generalList){
                if(model.getID() == fID){
                    result = model;
                    break;
                }
            }
        }

        return result;
    }

}
