/*
 * Shows the subscription screen: on creation it reads the product list from the
 * SubscriptionsManager singleton, fills an HTML advantages WebView and one row per product, and
 * wires the FAQ and restore links. A product button goes through doSubscription, which saves a
 * developer payload in SharedPreferencesManager; initiatePurchase then reads that payload back, so
 * it must be saved before a purchase starts. Purchase and restore results arrive through listener
 * callbacks. Success relaunches home, and a failure is mapped from PurchaseError to a localized
 * message shown in a non-cancelable dialog. onActivityResult offers each result to
 * SubscriptionsManager before handling it itself.
 */
package pt.torlefen.newsreader.activities;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sylario.android.utils.BlissLogger;
import com.sylario.android.utils.BlissScreenUtils;
import com.sylario.android.utils.BlissStringUtils;
import com.sylario.android.views.TextViewPlus;

import java.util.List;

import pt.torlefen.newsreader.LusaApp;
import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.activities.bases.LusaBaseSherlockActivity;
import pt.torlefen.newsreader.models.Product;
import pt.torlefen.newsreader.models.StaticTexts;
import pt.torlefen.newsreader.net.subscriptions.IPurchaseListener;
import pt.torlefen.newsreader.net.subscriptions.IRestoreListener;
import pt.torlefen.newsreader.net.subscriptions.InAppBillingState;
import pt.torlefen.newsreader.net.subscriptions.PurchaseError;
import pt.torlefen.newsreader.net.subscriptions.SubscriptionsManager;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;

public class SubscribeActivity extends LusaBaseSherlockActivity {

	/**
	 * Tag for the debug logs in onActivityResult.
	 */
	static final String TAG = "SUBSCRIBE";
	/**
	 * Request code for the account-choice branch in onActivityResult; that branch only runs when
	 * SubscriptionsManager does not claim the result first.
	 */
	private static final int REQUEST_CODE = 0x2001;
	
	/**
	 * Base text size in sp handed to the advantages page script after conversion to pixels;
	 * onCreate raises it to 23 on tablets before loadData reads it.
	 */
	private static float BASE_SP_VAL = 13f;
	/**
	 * Fraction of screen width used as left and right padding on landscape tablets, e.g. a 1280 px
	 * wide screen gives (int)(1280 * 0.1) = 128 px on each side.
	 */
	private static final double PERCENTAGE = 0.1;
	
	/**
	 * Filled by loadData and iterated by inflateProducts; a null list from the manager would throw
	 * in that for-each loop.
	 */
	private List<Product> products = null;
	private StaticTexts staticTexts = null;
	/**
	 * Set by doSubscription and read by initiatePurchase and its error log, so it holds the sku of
	 * the last product tapped.
	 */
	private String subscribingSku;
	
	@Override
   public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Change the BASE_SP_VAL depending on the tablet/smartphone
		if (getResources().getBoolean(R.bool.isTablet)) {
			// Has to run before loadData below, which multiplies this value by the screen's scaled
			// density.
			BASE_SP_VAL = 23f;
		}
		
		//Init data
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// The manager decides first; when it returns true the result belonged to its flow and
		// neither branch below runs.
		if (SubscriptionsManager.getInstance().handleActivityResult(requestCode, resultCode, data)) {
			Log.d(TAG, "onActivityResult handled by SubscriptionsManager.");
		}
		else if (requestCode == REQUEST_CODE) {
			// A cancelled account choice is dropped silently and no purchase starts.
			if (resultCode == RESULT_OK) {
				// Recebido o accname (usado como payload no pedido de compra)
				String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
				
				// Stored rather than passed on, because initiatePurchase reads the payload from
				// preferences.
				String developerPayload = SubscriptionsManager.generatePayloadForAccountName(accountName);
				SharedPreferencesManager.getInstance().setAccountDeveloperPayload(developerPayload);
				
				// Initiate the Purchase
				initiatePurchase();
			}
		}
		else {
			// Codes that neither the manager nor this screen handle go to the base class.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.lusa_empty_menu, menu);
        // The title, home icon and logo are hidden so only the custom view inflated below shows in
        // the bar.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        // Inflated without a parent, so the MATCH_PARENT params given to setCustomView decide its
        // size.
        View customActionBar = getLayoutInflater().inflate(R.layout.lusa_action_bar_simple, null);
        ((TextViewPlus)customActionBar.findViewById(R.id.lusa_action_bar_title)).maybeSetText(getResources().getString(R.string.lusa_subscription_text));

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        // The view must be attached here before its insets are cleared, because getParent returns
        // the Toolbar only after setCustomView adds it.
        actionBar.setCustomView(customActionBar, params);

        // clear padding from inflated action bar layout
        ((Toolbar) customActionBar.getParent()).setContentInsetsAbsolute(0, 0);
        
		return true;
	}
	
	/**
	 * Builds the whole screen in order: data, layout, tablet padding, WebView, product rows, text
	 * and link listeners, then a billing-state warning.
	 */
	private void loadData() {
		// Getting the products from SubscriptionsManager and the right html related to it
		SubscriptionsManager manager = SubscriptionsManager.getInstance();
		products = manager.getAvailableProducts();
		// The advantages HTML further down comes from SharedPreferencesManager, not from these
		// static texts.
		staticTexts = manager.getStaticTexts();
		
		// Has to come before every findViewById call below.
		setContentView(R.layout.lusa_subscribe);
		
		//Scroll Views
		LinearLayout scrollViewContainer = (LinearLayout)findViewById(R.id.lusa_subscriptions_scroll_view_container);
		ScrollView subscriptionsScrollView = (ScrollView)findViewById(R.id.lusa_subscriptions_scroll_view);

		if (getResources().getBoolean(R.bool.isTablet)) {
			// Only tablets get here, and adjustLayoutParams pads only in landscape.
			adjustLayoutParams(scrollViewContainer);
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			// Version check because setOverScrollMode exists from API level 9.
			subscriptionsScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		
		// Points the advantages webview to the corresponding text
		final WebView advantagesWebView = (WebView)findViewById(R.id.lusa_subscription_advantages_text);
		// Fully transparent, so the screen background shows through the page.
		advantagesWebView.setBackgroundColor(0x00000000);
		// Needed because the asset script is run in the page after it loads.
		advantagesWebView.getSettings().setJavaScriptEnabled(true);
		final String javaScript = BlissStringUtils.getStringFromAssets(this, "subscriptionWebHelper/subscriptions.js");
		
		// Converts sp to px, e.g. 13 sp at a scaled density of 2.0 gives 26.0, which becomes the
		// script's argument.
		final float baseValueInPX = BASE_SP_VAL * LusaApp.getContext().getResources().getDisplayMetrics().scaledDensity;
		advantagesWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(final WebView view, final String url) {
				// Wraps the asset source in parentheses and calls it with the pixel size, so the
				// asset must hold one function expression; it runs after every finished page load.
				advantagesWebView.loadUrl("javascript:("+javaScript+")("+baseValueInPX+")");
			}
	   });
		
		SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.getInstance();
		
		// Load the html directly
		advantagesWebView.loadDataWithBaseURL("" , sharedPreferencesManager.getSubscriptionAdvantagesText() , "text/html" , "utf-8", "");
		
		// Runs after setContentView, since it looks up the products container in this layout.
		inflateProducts();

		TextViewPlus alreadySubscribe = (TextViewPlus) findViewById(R.id.subscription_already_subscribe_text);
		alreadySubscribe.setText(sharedPreferencesManager.getAlreadyHasSubscription());

		findViewById(R.id.lusa_know_more_text).setOnClickListener(new View.OnClickListener() {
	      @Override
			public void onClick(final View v) {
	        Intent faqIntent = new Intent(getApplicationContext(), FaqsActivity.class);
	        startActivity(faqIntent);
	      }
		});
		
	   findViewById(R.id.subscription_recover_subscriptions_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				recoverPurchases();
			}
		});
	   
		// The screen still renders with whatever products were returned; the dialog only warns
		// when billing is in the Error state.
		if (!isIABHelperCreated()) {
			showDialogNotPossibleToListProductsOrBuy();
		}
	}

	@SuppressWarnings("deprecation")
	private void inflateProducts() {
		// Rows are added in list order; an empty list leaves this container empty.
		LinearLayout productsContainer = (LinearLayout)findViewById(R.id.lusa_subcription_products_container);
		 
		for (Product product : products) {
			LinearLayout productView = (LinearLayout)getLayoutInflater().inflate(R.layout.lusa_product_subcription_item, null);
			
			TextViewPlus productType = (TextViewPlus)productView.findViewById(R.id.lusa_product_item_type);
			TextViewPlus productCost = (TextViewPlus)productView.findViewById(R.id.lusa_product_item_cost);
			TextViewPlus subscribeButton = ((TextViewPlus)(productView.findViewById(R.id.lusa_subscribe_button_subscription)));
			
			// doSubscription reads the Product back from the clicked view's tag.
			subscribeButton.setTag(product);
			productType.setText(product.subscriptionDuration);
			productCost.setText(product.details.getPrice());

			productsContainer.addView(productView);
		}
	}
	
	/*
	 * Click handlers
	 * ============================ */
    public void upPressed(View t) {
        // The public (View) signature is the form that layout onClick attributes need.
        this.onBackPressed();
    }
	
	public void doSubscription(View button) {
		// The tag set in inflateProducts carries the product; a view without a Product tag throws
		// here.
		Product product = (Product)button.getTag();
		this.subscribingSku = product.sku;
    	
    	BlissLogger.i("Lusa", "Choosing account to subscribe to " + subscribingSku);
    	
    	// No need to choose account. Go buy!
		// No vamos usar nada relacionado com a account
    	String developerPayload = SubscriptionsManager.generatePayloadForAccountName(null); // Passamos nulo como accname
		// Saved before initiatePurchase, which reads it back from preferences.
		SharedPreferencesManager.getInstance().setAccountDeveloperPayload(developerPayload);
		
		// Initiate the Purchase
		initiatePurchase(); 
	}

	/*
	 * INIT / DISPLAY VIEW
	 * ============================ */
	
	private void adjustLayoutParams(LinearLayout scrollViewContainer) {
		// Portrait tablets keep the layout's own padding.
		if (getResources().getBoolean(R.bool.isTabletLandscape)) {
			int paddingValue = (int)(BlissScreenUtils.getScreenWidth(this) * PERCENTAGE);
			scrollViewContainer.setPadding(paddingValue, 0, paddingValue, 0);
		}
	}
	
	/*
	 * LISTENERS
	 * ============================ */

	private void createAlertInformationDialog(PurchaseError purchaseErrorDialog){
		String stringFromPurchase;
		// For UserCancelled the message is null, so alert builds the dialog but does not show it.
		stringFromPurchase = getCorrectMessageForPurchase(purchaseErrorDialog);
		alert(getString(R.string.lusa_purchase_dialog_error_title), stringFromPurchase, getResources().getString(R.string.ok_message));
	}
	
	private AlertDialog alert(String title, String message, String ok) {

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setMessage(message);
		// Not cancelable, so only the OK button closes the dialog.
		ad.setCancelable(false);
		ad.setTitle(title);

		ad.setPositiveButton(ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				dialog.dismiss();
			}
		});
		// Created even when not shown, so callers always get a dialog object.
		final AlertDialog aD = ad.create();

		// A null message (e.g. user cancelled) means nothing to show
		if (message != null) {
			aD.show();
		}
		return aD;
	}
    
	/**
	 * Restores with a null account; success relaunches home and a failure shows the mapped error
	 * dialog.
	 */
	public void recoverPurchases() {
		if (!isIABHelperCreated()) {
			showDialogNotPossibleToListProductsOrBuy();
		} else {
			SubscriptionsManager.getInstance().restoreSubscriptionsWithAccount(null, new IRestoreListener() {
				
				@Override
				public void onRestoreComplete(String message) {
					// Reinitializes the app
					LusaApp.getInstance().relaunchHome(SubscribeActivity.this);
				}
				
				@Override
				public void onRestoreError(PurchaseError purchaseError) {
					createAlertInformationDialog(purchaseError);
				}
			});
		}
	}

	/**
	 * Uses the sku from the last doSubscription call and the payload saved just before.
	 */
	private void initiatePurchase() {
		//Get the Account Payload
		String developerPayload = SharedPreferencesManager.getInstance().getAccountDeveloperPayload();
		// This activity is passed in, and the result of the purchase arrives through one of the
		// two callbacks below.
		SubscriptionsManager.getInstance().purchaseSubscriptionSkuWithAccount(this, subscribingSku, developerPayload, new IPurchaseListener() {
			
			@Override
			public void onPurchaseError(PurchaseError purchaseError) {
				BlissLogger.e("Lusa", "Error purchasing subscription " + subscribingSku);
				createAlertInformationDialog(purchaseError);
			}
			
			@Override
			public void onPurchaseComplete(String message) {
				// Reinitializes the app
				LusaApp.getInstance().relaunchHome(SubscribeActivity.this);
			}

		});
	}
	
	public boolean isIABHelperCreated() {
		// Any billing state other than Error counts as available.
		return SubscriptionsManager.getInstance().getInAppBillingState() != InAppBillingState.Error;
	}
	
	/*
	 * PRIVATE HELPERS
	 * ============================ */
	private String getCorrectMessageForPurchase(PurchaseError purchaseError) {
		// Several errors share the developer-error text, Error and InvalidDeveloperPayload share
		// the generic one, and any unlisted value gets the no-type text; e.g. ItemNotOwned yields
		// the developer-error string.
		String message;
		
		switch(purchaseError){
		case CouldntValidateSubscription:
			message = getString(R.string.lusa_purchase_dialog_error_couldnt_validate_subscription);
			break;
		case NoPurchasesFound:
			message = getString(R.string.lusa_purchase_dialog_error_no_purchases_found);
			break;
		case SubscriptionExpired:
			message = getString(R.string.lusa_purchase_dialog_error_subscription_expired);
			break;
		case UserCancelled:
			// Null tells alert to skip showing a dialog for a user's own cancel.
			message = null;
			break;
		case DeveloperError:
			message = getString(R.string.lusa_purchase_dialog_error_developer_error);
			break;
		case BillingUnavailable:
			message = getString(R.string.lusa_purchase_dialog_error_billing_unavailable);
			break;
		case ItemUnavailable:
			message = getString(R.string.lusa_purchase_dialog_error_item_unavailable);
			break;
		case ItemAlreadyOwnedButErrorWhileRestoring:
		case ItemAlreadyOwnedButNotInInventory:
		case PurchasedProductNotFoundInProducts:
		case ItemNotOwned:
			message = getString(R.string.lusa_purchase_dialog_error_developer_error);
			break;
		case NotOnline:
			message = getString(R.string.lusa_purchase_dialog_error_not_online);
			break;
		case Error:
		case InvalidDeveloperPayload:
			message = getString(R.string.lusa_purchase_dialog_error_error);
			break;
		default:
			message = getString(R.string.lusa_purchase_dialog_error_no_purchase_type_defined);
			break;
		}
		// For UserCancelled the concatenation logs the text "null".
		BlissLogger.i("Lusa", getString(R.string.lusa_purchase_dialog_logger_message) + message);
		return message;
	}
	

	/**
	 * Mostra uma caixa de mensagem se não for possível obter a lista de produtos ou comprar
	 */
	private void showDialogNotPossibleToListProductsOrBuy() {
		// Uses the same title and OK text as the purchase error dialogs.
		alert(getString(R.string.lusa_purchase_dialog_error_title), getString(R.string.NOT_POSSIBLE_TO_BUY_OR_ACCESS_STORE), getResources().getString(R.string.ok_message));
	}
	
}
