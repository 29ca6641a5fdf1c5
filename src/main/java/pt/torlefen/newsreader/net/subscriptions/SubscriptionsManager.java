/*
 * Manages a single in-app subscription and decides whether the app shows premium or free content.
 * Startup is a chain of asynchronous steps: connectivityStateChanged starts loadProducts, then
 * loadStaticTexts, then setupInAppBilling, whose setup callback queries the billing inventory;
 * each owned purchase is then sent to a server for validation. A successful validation stores an
 * expiry date and premium feed credentials in SharedPreferencesManager, and
 * performSubscriptionExpirationDateUpdatedLogic arms a Timer that clears the subscription when
 * that date passes. isSubscribed, getFeedUrl, getUsername and getPassword read that shared expiry
 * state, and purchase and restore calls reuse the same inventory and validation callbacks.
 */
package pt.torlefen.newsreader.net.subscriptions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sylario.android.utils.BlissLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pt.torlefen.newsreader.ConnectivityState;
import pt.torlefen.newsreader.LusaApp;
import pt.torlefen.newsreader.models.Product;
import pt.torlefen.newsreader.models.StaticTexts;
import pt.torlefen.newsreader.models.ValidationRequestBliss;
import pt.torlefen.newsreader.models.ValidationRequestLusa;
import pt.torlefen.newsreader.models.ValidationResponseForBliss;
import pt.torlefen.newsreader.models.ValidationResponseForLusa;
import pt.torlefen.newsreader.net.NetManager;
import pt.torlefen.newsreader.net.subscriptions.queueManagers.IabHelperManager;
import pt.torlefen.newsreader.net.subscriptions.utils.IabHelper;
import pt.torlefen.newsreader.net.subscriptions.utils.IabResult;
import pt.torlefen.newsreader.net.subscriptions.utils.Inventory;
import pt.torlefen.newsreader.net.subscriptions.utils.Purchase;
import pt.torlefen.newsreader.net.subscriptions.utils.SkuDetails;
import pt.torlefen.newsreader.net.utils.RestConstantsManager;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;
import pt.torlefen.newsreader.utils.StatsWsManager;

public class SubscriptionsManager {
	private static final String REQUEST_TAG = "SUBSCRIPTIONS";
	private static final String PURCHASED_SKU = "android.test.purchased";
	private static final String REFUNDED_SKU = "android.test.refunded";
	private static final String CANCELLED_SKU = "android.test.canceled";
	private static final String ITEM_UNAVAILABLE_SKU = "android.test.item_unavailable";
	public static final String TEST_1M_SKU = "test.1m";
	public static final String TEST_1Y_SKU = "test.12m";
	private static final int RC_REQUEST = 10001;
	private static final boolean USE_SERVER_VALIDATION = true;
	private static final boolean USE_TEST_SKUS = false;
	private static final boolean TRANSFORM_SKUS = false;
	private static final int SUBSCRIPTION_DURATION_MILLISECONDS_TEST = 1000 * 60 * 5;
	public static final String LIST_OF_PRODUCTS_METHOD = "getListOfProducts";
	public static final String VALIDATE_SUBSCRIPTION_METHOD = "validateSubscription";
	public static final String REGISTER_NEW_SUBSCRIPTION = "registerNewSubscription";
	public static final String STATIC_TEXTS_FOR_APP_METHOD = "getStaticTextsForAPP";
	/**
	 * Validation responses use these status values: 0 means valid and carries an expiry, 2000
	 * clears the stored expiry, and any other status is reported as CouldntValidateSubscription.
	 */
	public static final int SERVER_VALIDATION_SUBSCRIPTION_OK_CODE = 0;
	public static final int SERVER_VALIDATION_SUBSCRIPTION_EXPIRED_CODE = 2000;
	/**
	 * Set by initialize; getInstance returns null until then.
	 */
	private static SubscriptionsManager sharedInstance;
	private IabHelper mHelper;
	private Context context;
	/**
	 * Moves from Created to SettingUp in connectivityStateChanged, then to Initialized or Error
	 * from the billing callbacks; release sets it back to Created so a later Online event restarts
	 * the chain.
	 */
	private InAppBillingState inAppBillingState;
	private StaticTexts staticTexts;
	private ISubscriptionManagerInitListener subscriptionManagerInitListener;
	private IRestoreListener mRestoreListener;
	/**
	 * Loaded from preferences during setup, then overwritten with the account passed to
	 * purchaseSubscriptionSkuWithAccount; verifyDeveloperPayload compares purchases against it.
	 */
	private String mPurchaseAccountPayload;
	private IPurchaseListener mPurchaseListener;
	/**
	 * Mirrors the persisted expiry date; null or a past date means not subscribed.
	 */
	private Date subscriptionExpiration = null;
	/**
	 * Non-null only while an expiry task is scheduled;
	 * performSubscriptionExpirationDateUpdatedLogic uses null to avoid scheduling a second task.
	 */
	private Timer subscriptionExpiredTimer;
	/**
	 * Remembered so the purchase callback can re-query the inventory for the same SKU.
	 */
	private String mPurchaseSku;
	private IabHelperManager iabHelperManager;
	private ArrayList<Purchase> purchases;
	/**
	 * Replaced wholesale by the server response in loadProducts, so it can become null; readers
	 * below check for that.
	 */
	private ArrayList<Product> products;
	private String feedUrl;

	/**
	 * Reads the persisted expiry date so isSubscribed answers correctly before any network step
	 * has run.
	 */
	private SubscriptionsManager(Context context, ISubscriptionManagerInitListener subscriptionManagerInitListener) {
		this.context = context;
		this.inAppBillingState = InAppBillingState.Created;
		this.staticTexts = new StaticTexts();
		this.purchases = new ArrayList<Purchase>();
		this.products = new ArrayList<Product>();
		this.subscriptionManagerInitListener = subscriptionManagerInitListener;
		this.subscriptionExpiration = SharedPreferencesManager.getInstance().getSubscriptionExpirationDate();
	}

	public static SubscriptionsManager getInstance() {
		return sharedInstance;
	}

	/**
	 * Only the first call creates the instance; later calls ignore both arguments, including a
	 * different listener.
	 */
	public static void initialize(Context context, ISubscriptionManagerInitListener subscriptionManagerInitListener) {
		if (sharedInstance == null) {
			sharedInstance = new SubscriptionsManager(context, subscriptionManagerInitListener);
		}
	}

	/**
	 * Returns an empty string whatever account name is passed; the argument is not read.
	 */
	public static String generatePayloadForAccountName(String accountName) {
		String payload = null;
		try {
			payload = "";
		} catch (Exception e) {
		}
		return payload;

	}

	public InAppBillingState getInAppBillingState() {
		return inAppBillingState;
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Shared by initial setup and restoreSubscriptionsWithAccount, so it also reports to
		// mRestoreListener when one is set.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			BlissLogger.d("Lusa", "Query inventory finished.");

			if (result.isFailure()) {
				inAppBillingState = InAppBillingState.Error;
				subscriptionManagerInitListener.onInitError(SubscriptionManagerInitError.CouldNotQueryInventory);
				return;
			}

			BlissLogger.d("Lusa", "Query inventory was successful.");

			// Cleared here and refilled by validatePurchaseWithLusa for each owned purchase found
			// below.
			purchases.clear();

			boolean purchasesFound = false;
			boolean restorePurchasesFound = false;
			// The union of owned SKUs and server product SKUs, deduplicated. For example, owned
			// {a} and products {a, b} visit a and b once each.
			HashSet<String> gottenProducts = new HashSet<String>();
			gottenProducts.addAll(inventory.getAllOwnedSkus());
			gottenProducts.addAll(getProductSKUs());

			for (String sku : gottenProducts) {
				SkuDetails skuDetails = inventory.getSkuDetails(sku);

				// SKUs without store details are skipped, which also means their Product never
				// gets details and getAvailableProducts leaves it out.
				if (skuDetails == null) {
					continue;
				}

				Purchase purchase = inventory.getPurchase(sku);

				if (purchase != null) {
					purchasesFound = true;

					// Starts an asynchronous server validation; its response calls onInitFinish,
					// which is why the direct call below happens only when nothing was owned.
					purchaseCompleteLogic(purchase);

					// mRestoreListener is not cleared after a restore, so every later inventory
					// query also reports to it.
					if (mRestoreListener != null) {
						mRestoreListener.onRestoreComplete(sku);
						restorePurchasesFound = true;
					}
				}

				Product product = getProductBySKU(sku);

				if (product != null) {
					product.details = skuDetails;
					product.purchase = purchase;
				}
			}

			if (mRestoreListener != null && !restorePurchasesFound) {
				mRestoreListener.onRestoreError(PurchaseError.NoPurchasesFound);
			}

			// Marked Initialized before validations finish, so the state does not mean the expiry
			// date is current yet.
			inAppBillingState = InAppBillingState.Initialized;

			if (!purchasesFound) {
				// we finished initial inventory query, we have finished the
				// setup of our InAppBilling module
				// so call onInitFinish listener.
				subscriptionManagerInitListener.onInitFinish();
				BlissLogger.d("Lusa",
						"User is "
								+ ((subscriptionExpiration != null && subscriptionExpiration.after(new Date()))
										? "SUBSCRIBED" : "NOT SUBSCRIBED"));
			}

			BlissLogger.d("Lusa", "Initial inventory query finished;");
		}
	};

	private void purchaseCompleteLogic(Purchase purchase) {
		validatePurchase(purchase);
	}

	/**
	 * Clears the stored expiry before consuming, so the timer is cancelled and the consumed test
	 * SKU can be bought again.
	 */
	private void performTestSKUConsumptionLogic(Purchase purchase) {
		// Purchase just expired. It's a TEST sku.
		BlissLogger.d("Lusa", "Purchased test SKU expired. Consuming purchase.");

		// We don't want to save the subscription expiration date. It was a test
		// SKU.
		subscriptionExpiration = null;
		SharedPreferencesManager.getInstance().setSubscriptionExpirationDate(null);

		performSubscriptionExpirationDateUpdatedLogic();

		// we consume the purchase, so this test SKU can react to a new purchase
		// event.
		iabHelperManager.consumeAsync(purchase, mConsumeFinishedListener);
	}

	private void validatePurchase(Purchase purchase) {
		validatePurchaseWithLusa(purchase);
	}

	/**
	 * Sends the purchase's token, raw JSON and signature for server-side checking and applies the
	 * result to the shared expiry and credential state.
	 */
	private void validatePurchaseWithLusa(final Purchase fPurchase) {
		// Prevents the same purchase from being listed twice when an inventory query or restore
		// validates it again.
		if (!purchases.contains(fPurchase)) {
			purchases.add(fPurchase);
		}

		ValidationRequestLusa obj = new ValidationRequestLusa();
		obj.packageName = fPurchase.getPackageName();
		obj.subscriptionID = fPurchase.getSku();
		obj.token = fPurchase.getToken();
		obj.purchaseData = fPurchase.getOriginalJson();
		obj.signature = fPurchase.getSignature();

		NetManager.requestSubscriptionValidationWithLusa("Lusa", obj,
				new Response.Listener<ValidationResponseForLusa>() {

					@Override
					public void onResponse(ValidationResponseForLusa response) {
						if (response.status == SERVER_VALIDATION_SUBSCRIPTION_OK_CODE) {
							if (response.appTokenObject != null && response.appTokenObject.validUntilTimestampMsec != null) {
								// The server value is read as milliseconds since the epoch and
								// must be numeric for Long.parseLong.
								long expirationTimestamp = Long.parseLong(response.appTokenObject.validUntilTimestampMsec);

								subscriptionExpiration = new Date(expirationTimestamp);
								SharedPreferencesManager.getInstance().setSubscriptionExpirationDate(subscriptionExpiration);

								// Runs before the isSubscribed check so the expiry timer is armed
								// or cancelled for the new date whether or not it is still in the
								// future.
								performSubscriptionExpirationDateUpdatedLogic();

								// A returned date already in the past is cleared by isSubscribed
								// itself, so no credentials are stored and no success is reported.
								if (isSubscribed()) {

									BlissLogger.d(
											"Lusa",
											"Purchase successful. Subscribed until: "
													+ subscriptionExpiration);

									// These stored values are what getFeedUrl, getUsername and
									// getPassword return while subscribed.
									SharedPreferencesManager.getInstance()
											.setPremiumFeedUrl(response.accessTokenObject.url);
									SharedPreferencesManager.getInstance()
											.setPremiumUsername(response.accessTokenObject.username);
									SharedPreferencesManager.getInstance()
											.setPremiumPassword(response.accessTokenObject.password);

									StatsWsManager.getInstance().registerNewSubscription(fPurchase.getPurchaseTime(),
											fPurchase.getSku(), fPurchase.getOrderId(), 5);

									if (mPurchaseListener != null) {
										mPurchaseListener.onPurchaseComplete(fPurchase.getSku());
									}
								}
							} else {
								BlissLogger.d("Lusa", "Problem with subscription validation");
							}
						} else if (response.status == SERVER_VALIDATION_SUBSCRIPTION_EXPIRED_CODE) {
							subscriptionExpiration = null;
							SharedPreferencesManager.getInstance().setSubscriptionExpirationDate(null);

							performSubscriptionExpirationDateUpdatedLogic();

							if (mPurchaseListener != null) {
								mPurchaseListener.onPurchaseError(PurchaseError.SubscriptionExpired);
							}
						} else {
							if (mPurchaseListener != null) {
								mPurchaseListener.onPurchaseError(PurchaseError.CouldntValidateSubscription);
							}
						}

						// Called after every response, whatever its status, so initialization
						// completes once per validated purchase even when validation fails.
						subscriptionManagerInitListener.onInitFinish();
						BlissLogger.d(
								"Lusa",
								"User is "
										+ ((subscriptionExpiration != null && subscriptionExpiration.after(new Date()))
												? "SUBSCRIBED" : "NOT SUBSCRIBED"));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Includes the HTTP error body in the log when one was received, otherwise
						// an empty string.
						String errorString = (error.networkResponse != null && error.networkResponse.data != null)
								? new String(error.networkResponse.data) : "";
						BlissLogger.d("Lusa", "Validation error. " + error.getMessage() + ": "
								+ errorString);
						// A network failure still finishes initialization, leaving the previously
						// stored expiry in effect.
						subscriptionManagerInitListener.onInitFinish();
						BlissLogger.d(
								"Lusa",
								"User is "
										+ ((subscriptionExpiration != null && subscriptionExpiration.after(new Date()))
												? "SUBSCRIBED" : "NOT SUBSCRIBED"));
						if (mPurchaseListener != null) {
							mPurchaseListener.onPurchaseError(PurchaseError.CouldntValidateSubscription);
						}
					}
				});
	}

	/**
	 * Same flow as validatePurchaseWithLusa with a different request and response shape, but it
	 * does not call onInitFinish in any branch.
	 */
	private void validatePurchaseWithBliss(final Purchase fPurchase) {
		if (!purchases.contains(fPurchase)) {
			purchases.add(fPurchase);
		}

		ValidationRequestBliss obj = new ValidationRequestBliss();
		obj.packageName = fPurchase.getPackageName();
		obj.developerPayload = fPurchase.getDeveloperPayload();
		obj.orderId = fPurchase.getOrderId();
		obj.productId = fPurchase.getSku();
		obj.purchaseState = fPurchase.getPurchaseState();
		obj.purchaseToken = fPurchase.getToken();
		obj.purchaseTime = fPurchase.getPurchaseTime();
		obj.signature = fPurchase.getSignature();

		NetManager.requestSubscriptionValidationWithBliss("Lusa", obj,
				new Response.Listener<ValidationResponseForBliss>() {

					@Override
					public void onResponse(ValidationResponseForBliss response) {
						if (response.status == SERVER_VALIDATION_SUBSCRIPTION_OK_CODE) {
							// The expiry is read from response.token here, with no null check on
							// the token.
							long expirationTimestamp = Long.parseLong(response.token.expirationDate);

							subscriptionExpiration = new Date(expirationTimestamp);
							SharedPreferencesManager.getInstance().setSubscriptionExpirationDate(subscriptionExpiration);

							performSubscriptionExpirationDateUpdatedLogic();

							if (isSubscribed()) {

								BlissLogger.d("Lusa", "Purchase successful.");

								SharedPreferencesManager.getInstance().setPremiumFeedUrl(response.token.url);
								SharedPreferencesManager.getInstance().setPremiumUsername(
										response.token.username);
								SharedPreferencesManager.getInstance().setPremiumPassword(
										response.token.password);

								if (mPurchaseListener != null) {
									mPurchaseListener.onPurchaseComplete(fPurchase.getSku());
								}
							}
						} else if (response.status == SERVER_VALIDATION_SUBSCRIPTION_EXPIRED_CODE) {
							subscriptionExpiration = null;
							SharedPreferencesManager.getInstance().setSubscriptionExpirationDate(null);

							performSubscriptionExpirationDateUpdatedLogic();

							if (mPurchaseListener != null) {
								mPurchaseListener.onPurchaseError(PurchaseError.SubscriptionExpired);
							}
						} else {
							if (mPurchaseListener != null) {
								mPurchaseListener.onPurchaseError(PurchaseError.CouldntValidateSubscription);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						String errorString = (error.networkResponse != null && error.networkResponse.data != null)
								? new String(error.networkResponse.data) : "";
						BlissLogger.d("Lusa", "Validation error. " + error.getMessage() + ": "
								+ errorString);
						if (mPurchaseListener != null) {
							mPurchaseListener.onPurchaseError(PurchaseError.CouldntValidateSubscription);
						}
					}
				});
	}

	// Called when consumption is complete
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Only logs the outcome; no state changes on success or failure.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			BlissLogger.d("Lusa", "Consumption finished. Purchase: " + purchase + ", result: " + result);

			if (result.isSuccess()) {
				BlissLogger.d("Lusa", "Consumption successful. Provisioning.");
			} else {
				BlissLogger.d("Lusa", "Consumption error: " + result.getMessage());
			}

			BlissLogger.d("Lusa", "End consumption flow.");
		}
	};

	// Callback for when a purchase is finished
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Maps billing failure codes to PurchaseError values; on success it checks the payload and
		// the SKU before validating. mPurchaseListener is used without a null check here, so a
		// purchase flow must have set it.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			BlissLogger.d("Lusa", "Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				// For this code the purchase is looked up again with a synchronous inventory query
				// limited to the one SKU; if it is found, it goes through normal validation
				// instead of being reported as a failure.
				if (result.getResponse() == 7) {
					ArrayList<String> skus = new ArrayList<String>();
					skus.add(mPurchaseSku);
					try {
						Inventory inventory = mHelper.queryInventory(true, skus, skus);
						Purchase inventoryPurchase = inventory.getPurchase(mPurchaseSku);
						if (inventoryPurchase != null) {
							purchaseCompleteLogic(inventoryPurchase);
						} else {
							mPurchaseListener.onPurchaseError(PurchaseError.ItemAlreadyOwnedButNotInInventory);
						}
					} catch (Exception e) {
						mPurchaseListener.onPurchaseError(PurchaseError.ItemAlreadyOwnedButErrorWhileRestoring);
					}
				} else if (result.getResponse() == 4) {// Response: Requested
														// product not
														// available
					mPurchaseListener.onPurchaseError(PurchaseError.ItemUnavailable);
				} else if (result.getResponse() == 3) {// Response:
															// BILLING_UNAVAILABLE
					mPurchaseListener.onPurchaseError(PurchaseError.BillingUnavailable);
				} else if (result.getResponse() == 1) {// Response:
															// USER_CANCELED
					mPurchaseListener.onPurchaseError(PurchaseError.UserCancelled);
				} else if (result.getResponse() == 8) { // response: ITEM_NOT_OWNED
					mPurchaseListener.onPurchaseError(PurchaseError.ItemNotOwned);
				} else if (result.getResponse() == 5) {// response:
															// DEVELOPER_ERROR
					mPurchaseListener.onPurchaseError(PurchaseError.DeveloperError);
				} else if (result.getResponse() == 6) {// response:
															// Service
															// Error, ERROR
															// result.
					mPurchaseListener.onPurchaseError(PurchaseError.Error);
				}
				// Failure codes not listed above return without notifying the listener.
				return;
			}

			// The purchase must carry the same developer payload that was passed when the flow was
			// launched.
			if (!verifyDeveloperPayload(purchase, mPurchaseAccountPayload)) {
				mPurchaseListener.onPurchaseError(PurchaseError.InvalidDeveloperPayload);
				return;
			}

			List<String> productSKUs = getProductSKUs();

			// check if the purchase is to valid SKU
			if (!productSKUs.contains(purchase.getSku())) {
				mPurchaseListener.onPurchaseError(PurchaseError.PurchasedProductNotFoundInProducts);
				return;
			}

			purchaseCompleteLogic(purchase);
		}
	};

	// Load all products
	private void loadProducts() {
		BlissLogger.d("Lusa", "loadProducts: Loading all products...");

		NetManager.requestListOfProducts(REQUEST_TAG, new Response.Listener<ArrayList<Product>>() {

			@Override
			public void onResponse(ArrayList<Product> response) {
				BlissLogger.v("Lusa", "Obtained " + ((response != null) ? response.size() : 0) + " products.");

				// The server list replaces the current products outright; any earlier Product
				// objects, along with their details and purchase, are dropped.
				products = response;

				// SKUs must be derived before billing setup, because the inventory query and
				// getProductBySKU both match on product.sku.
				prepareProductSKUs();

				// and load static texts
				loadStaticTexts();
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				BlissLogger.d("Lusa", "Error on requestListOfProducts " + error.toString());

				// Load failure stops the chain here, so billing is never set up and
				// inAppBillingState stays SettingUp.
				if (error.toString() != null) {
					BlissLogger.e("Lusa", error.toString());
					subscriptionManagerInitListener.onInitError(SubscriptionManagerInitError.ErrorLoadingProductsFromServer);
				}
			}
		});
	}

	/**
	 * Unlike product loading, both outcomes continue to setupInAppBilling, so billing starts even
	 * without static texts.
	 */
	private void loadStaticTexts() {
		NetManager.requestStaticTextsForApp(REQUEST_TAG, new Response.Listener<ArrayList<StaticTexts>>() {

			@Override
			public void onResponse(ArrayList<StaticTexts> response) {
				// Only the first entry of the list is used and persisted.
				if (response != null && response.size() > 0) {
					staticTexts = response.get(0);
					SharedPreferencesManager.getInstance().setStaticTexts(staticTexts);
					BlissLogger.v("Lusa", "Obtained static texts.");
				} else {
					// An empty or null result resets to a default object so getStaticTexts never
					// returns null.
					staticTexts = new StaticTexts();
					subscriptionManagerInitListener.onInitError(SubscriptionManagerInitError.ErrorLoadingStaticTextsFromServer);
					BlissLogger.v("Lusa", "No static texts returned.");
				}

				setupInAppBilling();
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				BlissLogger.e("Lusa", "" + error.getMessage());
				subscriptionManagerInitListener.onInitError(SubscriptionManagerInitError.ErrorLoadingStaticTextsFromServer);
				setupInAppBilling();
			}
		});
	}

	/**
	 * Builds the billing helper from the configured public key and starts its asynchronous setup;
	 * purchase, restore and handleActivityResult need mHelper and iabHelperManager, which are only
	 * assigned here.
	 */
	private void setupInAppBilling() {
		BlissLogger.d("Lusa", "Creating IAB helper.");
		String base64EncodedPublicKey = RestConstantsManager.getInstance().getRSAPublicKey();

		mHelper = new IabHelper(context, base64EncodedPublicKey);

		mHelper.enableDebugLogging(true, "Lusa");

		iabHelperManager = new IabHelperManager(mHelper);

		mPurchaseAccountPayload = SharedPreferencesManager.getInstance().getAccountDeveloperPayload();

		// Re-read from preferences because validation during a previous run may have updated the
		// stored date.
		subscriptionExpiration = SharedPreferencesManager.getInstance().getSubscriptionExpirationDate();

		BlissLogger.d("Lusa", "Starting IAB setup.");

		iabHelperManager.startSetup(mIABSetupListener);
	}

	// Callback for when a SetupIABfinished
	private IabHelper.OnIabSetupFinishedListener mIABSetupListener = new IabHelper.OnIabSetupFinishedListener() {
		// On failure the state becomes Error and no inventory query is made.
		public void onIabSetupFinished(IabResult result) {
			BlissLogger.d("Lusa", "Initialized finished.");
			if (!result.isSuccess()) {
				inAppBillingState = InAppBillingState.Error;
				subscriptionManagerInitListener.onInitError(SubscriptionManagerInitError.ErrorInitialingIAB);
				return;
			}

			BlissLogger.d("Lusa", "Initialized successful. Querying inventory.");
			// getInstance returns this same singleton, so the query uses the SKUs just prepared
			// from the server products.
			iabHelperManager.queryInventoryAsync(true, SubscriptionsManager.getInstance().getProductSKUs(),
					mGotInventoryListener);
		}
	};

	/**
	 * Calls equals on the stored payload, so that value must be non-null; a purchase with a null
	 * payload simply fails the check.
	 */
	private boolean verifyDeveloperPayload(Purchase p, String purchaseAccountPayloadString) {
		String payload = p.getDeveloperPayload();

		return purchaseAccountPayloadString.equals(payload);
	}

	public StaticTexts getStaticTexts() {
		return staticTexts;
	}

	public List<Product> getProducts() {
		return products;
	}

	/**
	 * Returns only products that received store details in the last inventory query, in server
	 * order.
	 */
	public List<Product> getAvailableProducts() {
		List<Product> products = new ArrayList<Product>();
		if (this.products != null) {
			for (Product product : this.products) {
				if (product.details != null) {
					products.add(product);
				}
			}
		}

		return products;
	}

	/**
	 * Each SKU is the lowercased product name, for example productName "Monthly" gives sku
	 * "monthly"; productName must be non-null.
	 */
	private void prepareProductSKUs() {
		if (products != null) {
			for (Product product : products) {
				product.sku = product.productName.toLowerCase();
			}
		}
	}

	/**
	 * Builds local products with negative ids for the platform's reserved test SKUs, appending
	 * them to the current list.
	 */
	private void createTestProducts() {
		Product testPurchased = new Product();
		testPurchased.sku = PURCHASED_SKU;
		testPurchased.months = 1;
		testPurchased.productId = -1;
		testPurchased.productName = "PURCHASED";
		testPurchased.subscriptionDuration = "PURCHASED";
		products.add(testPurchased);

		Product testRefunded = new Product();
		testRefunded.sku = REFUNDED_SKU;
		testRefunded.months = 1;
		testRefunded.productId = -2;
		testRefunded.productName = "REFUNDED";
		testRefunded.subscriptionDuration = "REFUNDED";
		products.add(testRefunded);

		Product testCancelled = new Product();
		testCancelled.sku = CANCELLED_SKU;
		testCancelled.months = 1;
		testCancelled.productId = -3;
		testCancelled.productName = "CANCELLED";
		testCancelled.subscriptionDuration = "CANCELLED";
		products.add(testCancelled);

		Product testItemUnavailable = new Product();
		testItemUnavailable.sku = ITEM_UNAVAILABLE_SKU;
		testItemUnavailable.months = 1;
		testItemUnavailable.productId = -4;
		testItemUnavailable.productName = "ITEM_UNAVAILABLE";
		testItemUnavailable.subscriptionDuration = "ITEM_UNAVAILABLE";
		products.add(testItemUnavailable);
	}

	/**
	 * Linear search by exact SKU; returns null for a null SKU or when no product matches.
	 */
	public Product getProductBySKU(String sku) {
		if (getProducts() != null) {
			for (Product product : getProducts()) {
				if (sku != null && product != null && sku.equals(product.sku)) {
					return product;
				}
			}
		}

		return null;
	}

	/**
	 * Builds a new list on each call, in product order, so callers can change it without touching
	 * products.
	 */
	public List<String> getProductSKUs() {
		ArrayList<String> productSKUs = new ArrayList<String>();

		if (products != null) {
			for (Product product : products) {
				productSKUs.add(product.sku);
			}
		}

		return productSKUs;
	}

	/**
	 * Forwards the purchase activity result to the billing helper, which returns whether it
	 * consumed it.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Refuses immediately when offline; otherwise it stores the listener, account payload and SKU
	 * that mPurchaseFinishedListener later relies on, then launches the flow.
	 */
	public void purchaseSubscriptionSkuWithAccount(Activity activity, final String sku, String account,
			final IPurchaseListener purchaseListener) {

		if (!LusaApp.getConnectivityState().equals(ConnectivityState.Online)) {
			purchaseListener.onPurchaseError(PurchaseError.NotOnline);
			return;
		}

		BlissLogger.d("Lusa", "Launching subscription purchase flow for '" + sku + "' with account '"
				+ account + "'.");

		mPurchaseListener = purchaseListener;
		mPurchaseAccountPayload = account;
		mPurchaseSku = sku;
		iabHelperManager.launchSubscriptionPurchaseFlow(activity, mPurchaseSku, RC_REQUEST, mPurchaseFinishedListener,
				mPurchaseAccountPayload);
	}

	/**
	 * Re-runs the inventory query, so each owned purchase is validated again and reported through
	 * onRestoreComplete.
	 */
	public void restoreSubscriptionsWithAccount(String account, IRestoreListener mRestoreListener) {
		if (LusaApp.getConnectivityState().equals(ConnectivityState.Online)) {
			BlissLogger.v("Lusa", "Trying to restore purchases...");
			this.mRestoreListener = mRestoreListener;
			iabHelperManager.queryInventoryAsync(true, getProductSKUs(), mGotInventoryListener);
		} else {
			BlissLogger.v("Lusa", "Need connectivity to restore purchases...");
			mRestoreListener.onRestoreError(PurchaseError.NotOnline);
		}
	}

	/**
	 * Also expires state: for example, with a stored expiry of 10:00 and a call at 10:05, the date
	 * and preference are cleared, the timer is cancelled, and false is returned.
	 */
	public boolean isSubscribed() {
		Date now = new Date();

		if (subscriptionExpiration != null) {
			// this is a timer expiry logic anyway. If this method was called
			// and the subscription expires, we should kill the subscription
			if (subscriptionExpiration.before(now)) {
				// we were just waiting for this method to be called (we are
				// already here, expire only)
				subscriptionExpiration = null;
				SharedPreferencesManager.getInstance().setSubscriptionExpirationDate(null);
				performSubscriptionExpirationDateUpdatedLogic();
			}
		}

		return (subscriptionExpiration != null && subscriptionExpiration.after(now));
	}

	/**
	 * Writes the current account payload to a private preferences file under the key
	 * "Subscription.Info".
	 */
	private void saveData() {
		SharedPreferences.Editor spe = context.getSharedPreferences("Lusa.Purchases", Context.MODE_PRIVATE).edit();
		spe.putString("Subscription.Info", mPurchaseAccountPayload);
		spe.commit();

		BlissLogger.d("Lusa", "Saved data: Subscription.Info = " + mPurchaseAccountPayload);
	}

	/**
	 * Keeps the expiry timer in step with subscriptionExpiration: it schedules one task while
	 * subscribed and cancels it otherwise.
	 */
	private void performSubscriptionExpirationDateUpdatedLogic() {
		if (isSubscribed()) {
			if (subscriptionExpiredTimer == null) {
				subscriptionExpiredTimer = new Timer();

				// Bound to the calling thread's Looper, so the expiry work below runs on that
				// thread rather than on the Timer thread.
				final Handler handler = new Handler();

				new Thread(new Runnable() {
					public void run() {
						// Schedules the task at the absolute expiry Date; because isSubscribed
						// just returned true, that date is in the future.
						subscriptionExpiredTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								handler.post(new Runnable() {
									public void run() {
										BlissLogger.i("Lusa", "Subscription expired timer fired.");

										// we were just waiting for this method
										// to be called (we are already here,
										// expire only)
										subscriptionExpiration = null;
										SharedPreferencesManager.getInstance()
												.setSubscriptionExpirationDate(null);
										// Expiry clears the stored date and sends the app back to
										// its home screen so the content is reloaded with the free
										// feed values.
										LusaApp.getInstance().clearStackAndRelaunchHome();

										if (subscriptionExpiredTimer != null) {
											subscriptionExpiredTimer.cancel();
											subscriptionExpiredTimer.purge();
											subscriptionExpiredTimer = null;
										}
									}
								});
							}
						}, subscriptionExpiration);
					}
				}).start();
			}
		} else {
			// kill it if active
			if (subscriptionExpiredTimer != null) {
				subscriptionExpiredTimer.cancel();
				subscriptionExpiredTimer = null;
			}
		}
	}

	/**
	 * Calling isSubscribed may itself expire the subscription, so the feed, username and password
	 * switch to the free values as soon as the date passes.
	 */
	public String getFeedUrl() {
		RestConstantsManager rCM = RestConstantsManager.getInstance();

		return isSubscribed() ? SharedPreferencesManager.getInstance().getPremiumFeedUrl() : rCM.getFreeContentURL();
	}

	public String getUsername() {
		return isSubscribed() ? SharedPreferencesManager.getInstance().getPremiumUsername() : "tabletUser";
	}

	public String getPassword() {
		return isSubscribed() ? SharedPreferencesManager.getInstance().getPremiumPassword() : "YOUR_FREE_CONTENT_PASSWORD";
	}

	/**
	 * Initialization only starts from Created. Moving to SettingUp means repeated Online events do
	 * not restart it, while an offline event leaves the state at Created so a later Online event
	 * can retry.
	 */
	public void connectivityStateChanged(ConnectivityState connectivityState) {
		BlissLogger.d("Lusa", "connectivityStateChanged...");

		// we begin initialization from here
		if (inAppBillingState.equals(InAppBillingState.Created)) {
			if (connectivityState.equals(ConnectivityState.Online)) {
				inAppBillingState = InAppBillingState.SettingUp;

				loadProducts();
			} else {
				subscriptionManagerInitListener.onInitError(SubscriptionManagerInitError.ErrorInitialingIAB);
			}
		}
	}

	/**
	 * Resets the state only when a helper exists, which lets the next Online event rebuild
	 * everything through loadProducts.
	 */
	public void release() {
		if (mHelper != null) {
			mHelper.dispose();
			inAppBillingState = InAppBillingState.Created;
		}
	}
}
