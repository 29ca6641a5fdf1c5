/*
 * Shows one article. onCreate parses a JSON-encoded DocumentText from the arguments and scales the
 * text-size step and bounds by screen density. onCreateView then fills the elapsed-time and
 * headline text views and renders the photo, caption, credits and body into a WebView from an HTML
 * asset template with placeholders. When the article is not free and the user is not subscribed,
 * the caption and body stay blank and a subscription prompt is inflated instead. decreaseText and
 * increaseText resize the headline, time and body text together and store each size in
 * SharedPreferencesManager, so later instances start from the stored sizes.
 */
package pt.torlefen.newsreader.activities.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sylario.android.utils.BlissConverterUtils;
import com.sylario.android.utils.BlissLogger;
import com.sylario.android.utils.BlissScreenUtils;
import com.sylario.android.utils.BlissStringUtils;
import com.sylario.android.views.TextViewPlus;
import com.google.gson.Gson;

import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.models.DocumentText;
import pt.torlefen.newsreader.net.subscriptions.SubscriptionsManager;
import pt.torlefen.newsreader.utils.DateHelper;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;

public class ArticleFragment extends Fragment {

	/**
	 * Passed as caption and body for locked articles, so those placeholders are replaced with
	 * nothing.
	 */
	private static final String EMPTY_CONTENT = "";

	DocumentText article;

	private FrameLayout mainLayout;
	private ScrollView scrollView;

	WebView webArticleContentView;
	TextViewPlus timeEllapsed;
	TextViewPlus articleHeadLine;
	TextViewPlus articleBodyContentPremium;
	TextViewPlus articleBodyContentPremiumButton;
    private float articleContentTextSize;
	private String htmlToWebView;
	private Integer position;
    /**
     * These start in density-independent units and are multiplied by display density in onCreate.
     * After that they are pixel values, comparable with getTextSize(), which returns pixels.
     */
    private float MINIMUM_TEXT_SIZE = 10;
    private float MAXIMUM_TEXT_SIZE = 30;
	private float DECREASE_TEXT_CONSTANT = 2f;
	private float INCREASE_TEXT_CONSTANT = 2f;
	/**
	 * Operation codes understood by setWebViewTextSize.
	 */
	private final int INCREASE_OPERATION = 0;
	private final int DECREASE_OPERATION = 1;
	private final float MIN_SIZE_TO_LANDSCAPE = 0;

	/**
	 * A dummy implementation of the {@link Callbacks} interface that does
	 * nothing. Used only when this fragment is not attached to an activity.
	 */
	Callbacks dummyCallbacks = new Callbacks() {
		public void hideDropDowns() {
		}
	};

	/**
	 * Starts as the no-op implementation, so the touch listeners can call it before onAttach or
	 * after onDetach.
	 */
	Callbacks mCallbacks = dummyCallbacks;

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public ArticleFragment() {
	}

	/**
	 * Both argument keys are required by onCreate, and the JSON must deserialize into DocumentText
	 * with Gson.
	 */
	public static ArticleFragment newInstance(int elementIndex, String articleToJsonString) {
		ArticleFragment f = new ArticleFragment();
		// Supply num input as an argument.
		Bundle args = new Bundle();
		args.putString("textDocument", articleToJsonString);
		args.putInt("position", elementIndex);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing bundle, a missing key or blank JSON ends in throwMissingArgError, which aborts
		// creation.
		if (getArguments() != null) {

			// Reads arguments to Gson class
			Bundle b = getArguments();

			if (!b.containsKey("textDocument")) {
				throwMissingArgError();
			}

			final String jsonArticle = b.getString("textDocument");

			if (BlissStringUtils.isStringBlank(jsonArticle)) {
				throwMissingArgError();
			}

			article = new Gson().fromJson(jsonArticle, DocumentText.class);
			
			//Font size constants for DPI per screen
	        final float scale = getResources().getDisplayMetrics().density;
	        
	         // With density 2, the 2 step becomes 4 px and the 10–30 range becomes 20–60 px.
	         DECREASE_TEXT_CONSTANT = DECREASE_TEXT_CONSTANT * scale;
	         INCREASE_TEXT_CONSTANT = INCREASE_TEXT_CONSTANT * scale;
	         MINIMUM_TEXT_SIZE = MINIMUM_TEXT_SIZE * scale;
	         MAXIMUM_TEXT_SIZE = MAXIMUM_TEXT_SIZE * scale;

			if (!b.containsKey("position")) {
				throwMissingArgError();
			}

			position = b.getInt("position");

		} else {
			throwMissingArgError();
		}
	}

	/**
	 * Logs with the stack trace first, then throws, so the throw never returns to the caller.
	 */
	private void throwMissingArgError() {
		IllegalStateException e = new IllegalStateException("Missing arguments");
		BlissLogger.e(getClass().getName(), e.getMessage(), e);
		throw e;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup aContainer, Bundle bundle) {
		// Inflates with attachToRoot false because the fragment manager adds the returned view to
		// the container.
		View view = inflater.inflate(R.layout.lusa_article_fragment, aContainer, false);
		initContent(view);
		return view;
	}

	private void initContent(final View aContent) {
		mainLayout = (FrameLayout) aContent;

		scrollView = (ScrollView) aContent.findViewById(R.id.lusa_article_fragment_scroll_view);
		// Returning false lets the scroll view still handle the touch and scroll after the
		// drop-downs are hidden.
		scrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mCallbacks.hideDropDowns();
				return false;
			}
		});
		SubscriptionsManager sm = SubscriptionsManager.getInstance();

		// setOverScrollMode exists only from API level 9.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		LinearLayout articleInnerView = (LinearLayout) aContent.findViewById(R.id.lusa_article_inner_view);

		// If is the correct device
		adjustLayoutParams(articleInnerView);

		// Inflate the stub
		final View inflatedView = ((ViewStub) aContent.findViewById(R.id.article_content_stub)).inflate();
		SharedPreferencesManager spm = SharedPreferencesManager.getInstance();

		String tte = DateHelper.getTimeSincePost(getActivity(), article.getReleaseDate());
		maybeSetTimeEllapsed(aContent, spm, tte);
		
		maybeSetArticleHeadLine(aContent, spm);

		String imageLegend = "";
		// A credit line is built only when a first photo exists and has at least one author. Each
		// name passes through capitalizeWords, and the names are joined with ", ".
		if (article.getRelatedPhotos().size() > 0 && article.getRelatedPhotos().get(0).getAllAuthors().size() > 0) {

			String credits = "";

			for (int i = 0; i < article.getRelatedPhotos().get(0).getAllAuthors().size(); i++) {

				if (i == 0) {
					credits += capitalizeWords(article.getRelatedPhotos().get(0).getAllAuthors().get(i).author);
				} else {
					credits += ", " + capitalizeWords(article.getRelatedPhotos().get(0).getAllAuthors().get(i).author);
				}
			}

			imageLegend = getResources().getString(R.string.photo_taken_by_text) + " " + credits;
		}

		int widthOfTheImage = 0;
		// The first branch covers everything except tablet landscape. For a 1080 px wide phone in
		// portrait with no padding, the image is 1080 px. In phone landscape, half of the screen
		// height minus padding is used. In tablet landscape, a 1280 px screen with 128 px side
		// padding gives (1280 - 256) / 3 = 341 px.
		if (!getResources().getBoolean(R.bool.isTablet) || !getResources().getBoolean(R.bool.isLandscape)) { // Smartphones
			if (!getResources().getBoolean(R.bool.isLandscape)) {
				widthOfTheImage = getWidthOfScreen() - articleInnerView.getPaddingLeft() - articleInnerView.getPaddingRight();

			} else {
				widthOfTheImage = (getHeightOfScreen() - articleInnerView.getPaddingLeft() - articleInnerView.getPaddingRight()) / 2;
			}

		} else { // Tablets
			widthOfTheImage = (getWidthOfScreen() - articleInnerView.getPaddingLeft() - articleInnerView.getPaddingRight()) / 3;
		}

		// The article picks the image URL that suits this pixel width.
		String imageUrlString = article.getImageURLByScreenPixels(widthOfTheImage);
		String imageDescription = article.getCaption();
		String body = article.getBody();

		// If article is available for user
		webArticleContentView = (WebView) articleInnerView.findViewById(R.id.article_content_webview);

		// If user touch in imageView and text.
		webArticleContentView.setOnTouchListener(new OnTouchListener() {

			// Returning true consumes the event, so the WebView's own touch handling is skipped.
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (mCallbacks != null) {
					mCallbacks.hideDropDowns();
				}

				return true;
			}
		});

		// Set body content in webview object.

		if (!article.isAvailableForFreeAccess() && !sm.isSubscribed()) {

			setInitialWebViewContent(imageUrlString, EMPTY_CONTENT, EMPTY_CONTENT, imageLegend);

			// A ViewStub can be inflated only once; this runs once per onCreateView.
			final View inflatedViewNeedSubscription = ((ViewStub) aContent.findViewById(R.id.need_subscription_stub)).inflate();

			if (articleBodyContentPremium == null) {
				articleBodyContentPremium = (TextViewPlus) inflatedViewNeedSubscription.findViewById(R.id.subscription_needed_text);
				articleBodyContentPremiumButton = (TextViewPlus) inflatedViewNeedSubscription
						.findViewById(R.id.subscribe_button_article_fragment);
			}

			SharedPreferencesManager preferencesManager = SharedPreferencesManager.getInstance();

			// Get the stored content from SharedPreferencesManager and use it to inflate the content

			articleBodyContentPremium.setText(preferencesManager.getPremiumContentText());
			articleBodyContentPremiumButton.setText(preferencesManager.getSubscribeNowText());

			// INVISIBLE hides the button but keeps its space in the layout.
			if (!SharedPreferencesManager.getInstance().isIAPWorking()) {
				articleBodyContentPremiumButton.setVisibility(View.INVISIBLE);
			}

		} else {

			// Free or subscribed: the full content is shown. The subscribe button is visible only
			// when in-app purchase works and the user is not subscribed.
			setInitialWebViewContent(imageUrlString, imageDescription, body, imageLegend);

			final TextViewPlus subscribeButton = (TextViewPlus) inflatedView.findViewById(R.id.subscribe_button_article_fragment);

			if (!SharedPreferencesManager.getInstance().isIAPWorking()) {
				subscribeButton.setVisibility(View.GONE);
			}

			else if (!sm.isSubscribed()) {
				subscribeButton.setVisibility(View.VISIBLE);
			}

			else {
				subscribeButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A stored size of -1 means none was saved yet. The layout's default pixel size is then saved,
	 * so every later article reuses the adjusted size. The size is applied in pixels to match
	 * getTextSize().
	 */
	private void maybeSetArticleHeadLine(final View aContent, SharedPreferencesManager spm) {
		articleHeadLine = (TextViewPlus) aContent.findViewById(R.id.article_title);

		String title = article.getHeadline();
		articleHeadLine.maybeSetText(title);
       
		float headLineSize = spm.getHeadLineTextSize();
		if(headLineSize ==-1) {
			headLineSize = articleHeadLine.getTextSize();
			spm.setHeadlineTextSize(articleHeadLine.getTextSize());
		}
		 articleHeadLine.setTextSize(TypedValue.COMPLEX_UNIT_PX,headLineSize);
	}

	/**
	 * The view is hidden, but its size is still stored and kept up to date, because decreaseText
	 * and increaseText use it as the reference size for their bounds.
	 */
	private void maybeSetTimeEllapsed(final View aContent, SharedPreferencesManager spm, String tte) {
		timeEllapsed = (TextViewPlus) aContent.findViewById(R.id.article_time_elapsed);

		timeEllapsed.maybeSetText(tte);
        timeEllapsed.setVisibility(View.GONE);

        float timeSize = spm.getTimeEllapsedTextSize();
 		if(timeSize ==-1) {
 			timeSize = timeEllapsed.getTextSize();
 			spm.setTimeEllapsedTextSize(timeEllapsed.getTextSize());
 		}
        timeEllapsed.setTextSize(TypedValue.COMPLEX_UNIT_PX,timeSize);
        
	}

	private int getWidthOfScreen() {
		return BlissScreenUtils.getScreenWidth(getActivity());
	}

	private int getHeightOfScreen() {
		return BlissScreenUtils.getScreenHeight(getActivity());
	}

	/**
	 * Only on tablet landscape: each side gets 10% of the screen width (128 px on a 1280 px
	 * screen), and the top and bottom get 20 dp.
	 */
	private void adjustLayoutParams(LinearLayout articleInnerView) {
		if (getResources().getBoolean(R.bool.isTabletLandscape)) {

			// In tablet, we want some padding to the content of the article

			int sidePadding = (int) (BlissScreenUtils.getScreenWidth(getActivity()) * 0.10);
			int topPadding = BlissConverterUtils.convertDpToPx(getActivity(), 20);

			articleInnerView.setPadding(sidePadding, topPadding, sidePadding, topPadding);
		}
	}

	/**
	 * Decrease text size
	 */
	public boolean decreaseText() {

		SharedPreferencesManager preferences = SharedPreferencesManager.getInstance();
		boolean minimumAchieved = false;
 
        float timeSize = timeEllapsed.getTextSize();
        float headSize = articleHeadLine.getTextSize();
        
        if(timeSize - DECREASE_TEXT_CONSTANT>=MINIMUM_TEXT_SIZE) {
        	
        	if(timeSize - DECREASE_TEXT_CONSTANT>0) {
				timeSize -= DECREASE_TEXT_CONSTANT;
				preferences.setTimeEllapsedTextSize(timeSize);
	        	timeEllapsed.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize);
        	}
        	if(headSize - DECREASE_TEXT_CONSTANT>0) {
        		headSize -= DECREASE_TEXT_CONSTANT;
        		preferences.setHeadlineTextSize(headSize);
        		articleHeadLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, headSize);
        	}

			 setWebViewTextSize(DECREASE_OPERATION);
        }
        else
        {
        	minimumAchieved=true;
        }
		return minimumAchieved;
	}

	/**
	 * Increase text size
	 */
	public boolean increaseText() {
		SharedPreferencesManager preferences = SharedPreferencesManager.getInstance();
		boolean maximumAchieved = false;

        float timeSize = timeEllapsed.getTextSize();
        float headSize = articleHeadLine.getTextSize();
        
        if(timeSize + INCREASE_TEXT_CONSTANT <=MAXIMUM_TEXT_SIZE) {
        	
        timeSize += INCREASE_TEXT_CONSTANT;
        preferences.setTimeEllapsedTextSize(timeSize);
        timeEllapsed.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize);

        headSize += INCREASE_TEXT_CONSTANT;
		preferences.setHeadlineTextSize(headSize);
		articleHeadLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, headSize);

        setWebViewTextSize(INCREASE_OPERATION);
        }        
        else
        {
        	maximumAchieved = true;
        }
		return maximumAchieved;
	}

	public DocumentText getArticle() {
		return article;
	}

	/**
	 * The host activity must implement Callbacks; otherwise attaching fails with
	 * IllegalStateException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException("Activity must implement ArticleFragment.Callbacks");
		}

		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		// Restores the no-op callbacks so later touch events do not reach the detached activity.
		mCallbacks = dummyCallbacks;
		super.onDetach();
	}

	
	/**
	 * Reads the stored body size, where -1 means unset and the default BASE_SP_VAL is stored.
	 * Fills the asset template's placeholders: caption and credits are HTML-escaped, the body is
	 * inserted as raw HTML, and null values become empty. The result is kept in htmlToWebView so
	 * size changes can reload the same page. webArticleContentView must already be assigned.
	 */
	private void setInitialWebViewContent(String articleImageUrl, String imageDescription, String content, String imageLegend) {
		
		SharedPreferencesManager preferences = SharedPreferencesManager.getInstance();
			
		articleContentTextSize = preferences.getArticleContentTextSize();
		if(articleContentTextSize == -1){
			articleContentTextSize = BASE_SP_VAL;
		    preferences.setArticleContentTextSize(articleContentTextSize);
		}
		
		htmlToWebView = BlissStringUtils.getStringFromAssets(getActivity(), "articleView/PremiumContentTextDetail_Pad.html");
		
		if(articleImageUrl!=null){
			htmlToWebView = htmlToWebView.replace("##IMAGE_URL##", articleImageUrl);
		}
		if(imageDescription!=null){
			htmlToWebView = htmlToWebView.replace("##CAPTION##", TextUtils.htmlEncode(imageDescription));
		}
		else{
			htmlToWebView = htmlToWebView.replace("##CAPTION##", "");
		}
		if(imageLegend!=null){
			htmlToWebView = htmlToWebView.replace("##PHOTO_AUTOR_NAME##", TextUtils.htmlEncode(imageLegend));
		}
		else{
			htmlToWebView = htmlToWebView.replace("##PHOTO_AUTOR_NAME##", "");
		}

		if(content != null) {

			htmlToWebView = htmlToWebView.replace("##CONTENT##", content);
		} else {
			htmlToWebView = htmlToWebView.replace("##CONTENT##", "");
		}
		
        //Set Scroll Style to make webview show correct width
		webArticleContentView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		
		
		//Load page
		loadWebViewData(htmlToWebView, articleContentTextSize);
		
	}
	
	/**
	 * The body size is not compared with the minimum or maximum. A decrease is skipped only if it
	 * would reach zero or below. Each accepted change is stored and the page is reloaded with the
	 * new size.
	 */
	private void setWebViewTextSize(int operation){
		
		SharedPreferencesManager preferences = SharedPreferencesManager.getInstance();
		
		float bodySize = articleContentTextSize;
	
		//Decrease font size
		if(operation == DECREASE_OPERATION){
			
			if(bodySize - DECREASE_TEXT_CONSTANT>0) {
				preferences.setArticleContentTextSize(bodySize - DECREASE_TEXT_CONSTANT);
				articleContentTextSize = bodySize - DECREASE_TEXT_CONSTANT;
				
				loadWebViewData(htmlToWebView, articleContentTextSize);
			}			
		}

		//Increase font size
		else if(operation == INCREASE_OPERATION){
			
			preferences.setArticleContentTextSize(bodySize + INCREASE_TEXT_CONSTANT);
			articleContentTextSize = bodySize + INCREASE_TEXT_CONSTANT;
			
			loadWebViewData(htmlToWebView, articleContentTextSize);
		}				
		
		//Operation code not recognized
		else{
			
			BlissLogger.e("Lusa", "Body operation to increase or decrease not recognized");			
		}		
	}
	
	private void updateSizeOfText(float changeValue, int operation){
		
		if(webArticleContentView != null){
			
			webArticleContentView.loadUrl("javascript:updateFontSize("+changeValue+")");
			
			SharedPreferencesManager.getInstance().setArticleContentTextSize(changeValue);
			
			webArticleContentView.loadUrl("javascript:bodySize()");
			
		}
	}
	
	/**
     * JavaScript interface
     */
    @SuppressWarnings({ "unused", "deprecation" })
	public class JavaScriptInterface 
    {
          private WebView webView;
          private Context mContext;
          public JavaScriptInterface(WebView w, Context context)
          {
                mContext=context;
                webView=w;
          }

          // Page script can call this through the object registered by loadWebViewData to set the
          // WebView's layout height in pixels.
          @JavascriptInterface
          public void bodySize(int height)
          {   
        	  webView.getLayoutParams().height = height;
        	         	  
          }      
    }

	/**
	 * Default body size, used when no size has been stored.
	 */
	private float BASE_SP_VAL = 20f;

	/**
	 * Parses the height as an integer and scales it by scaledDensity; "500" at 2.0 gives 1000 px.
	 * A non-numeric string throws NumberFormatException.
	 */
	@JavascriptInterface
	public void getBodySize(String height){
		final float scale=getResources().getDisplayMetrics().scaledDensity;
		final int bodySize = (int)(new Integer(height) * scale);

		webArticleContentView.getLayoutParams().height = bodySize;

	}
	
	/**
	 * Each call installs a new WebViewClient. Its onLoadResource passes the orientation and size
	 * captured here to the page's updateOrientationAndFontSize for every resource the page loads.
	 * It enables JavaScript and DOM storage, registers JavaScriptInterface under the name
	 * "ArticleFragment", then loads the HTML with an empty base URL.
	 */
	private void loadWebViewData(final String newHtml, final float bodySize){

		final String orientation = getCurrentOrientationOfDevice();
		
	       if(webArticleContentView!=null){
			
			//Set webview client to load javascript after page was defined
	        webArticleContentView.setWebViewClient(new WebViewClient() {
				 @Override
	             public void  onLoadResource(WebView view, String url){
					 Log.d("OOPS", "url: "+url);

					 String javascript = "javascript:updateOrientationAndFontSize('"+orientation+"',"+bodySize+")";

					 webArticleContentView.loadUrl(javascript);
	            
				 }
	       });
	           
		   //Activate javascript
	       webArticleContentView.getSettings().setJavaScriptEnabled(true);
	       webArticleContentView.getSettings().setDomStorageEnabled(true);
	       webArticleContentView.addJavascriptInterface(new ArticleFragment.JavaScriptInterface(webArticleContentView, getActivity().getApplicationContext()),"ArticleFragment");

			webArticleContentView.reload();
			webArticleContentView.loadUrl("");
			webArticleContentView.loadDataWithBaseURL("", newHtml, "text/html", "utf-8", "");	   
		}
	}
	
	/**
	 * Tablet landscape gives "landscape", phone landscape gives "smartphoneLandscape", and
	 * everything else gives "portrait". These are the values the page script receives.
	 */
	private String getCurrentOrientationOfDevice() {
		String orientation;
							
		boolean isLandscape = getResources().getBoolean(R.bool.isLandscape);
		boolean isTablet = getResources().getBoolean(R.bool.isTablet);
	
		if(isLandscape && isTablet){
			orientation = "landscape";
		}
		else if(isLandscape){
			orientation = "smartphoneLandscape";
		}
		else{
			orientation = "portrait";
		}
		return orientation;
	}
	
	/**
	 * Lowercases the text, splits it on runs of spaces and uppercases each word's first letter.
	 * Every word, including the last, is followed by one space.
	 */
	private String capitalizeWords(String text) {
		String res = "";

		text = text.toLowerCase();

		String[] arr = text.trim().split(" +");

		for (int i = 0; i < arr.length; i++) {
			res += arr[i].substring(0, 1).toUpperCase()
					+ arr[i].substring(1) + " ";
		}

		return res;
	}

	/**
	 * A callback interface that all activities containing this fragment must
	 * implement.
	 */
	public interface Callbacks {
		/**
		 * Hides any open drop-down menus.
		 */
		public void hideDropDowns();
	}
}
