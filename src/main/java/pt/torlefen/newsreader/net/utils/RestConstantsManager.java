package pt.torlefen.newsreader.net.utils;

import android.content.res.Resources;

import pt.torlefen.newsreader.LusaApp;
import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.net.subscriptions.SubscriptionsManager;

/**
 * The addresses of the feed, the web services and the statistics service, read from the settings
 * (string resources).
 */
public class RestConstantsManager {

	private static final RestConstantsManager INSTANCE = new RestConstantsManager();

	public static RestConstantsManager getInstance() {
		return INSTANCE;
	}

	private static Resources getResources() {
		return LusaApp.getContext().getResources();
	}

	public String getFreeContentURL() {
		return getResources().getString(R.string.rest_free_content_url);
	}

	/** The web services' address, ending in a slash; a method name follows it. */
	public String getWSUrl() {
		return getResources().getString(R.string.rest_ws_url);
	}

	public String getStaticTextsUrl() {
		return getWSUrl() + SubscriptionsManager.STATIC_TEXTS_FOR_APP_METHOD;
	}

	public String getListOfProductsURL() {
		return getWSUrl() + SubscriptionsManager.LIST_OF_PRODUCTS_METHOD;
	}

	public String getRegisterNewSubscriptionURL() {
		return getWSUrl() + SubscriptionsManager.REGISTER_NEW_SUBSCRIPTION;
	}

	public String getSubscriptionValidationUrl() {
		return getWSUrl() + SubscriptionsManager.VALIDATE_SUBSCRIPTION_METHOD;
	}

	public String getNtlmHost() {
		return getResources().getString(R.string.rest_ntlm_host);
	}

	public String getRSAPublicKey() {
		return getResources().getString(R.string.rest_rsa_public_key);
	}

	public String getStatisticsBaseURL() {
		return getResources().getString(R.string.rest_statistics_base_url);
	}
}
