package pt.torlefen.newsreader.models;

import pt.torlefen.newsreader.R;

/**
 * Subscription types as the statistics service names them.
 */
public enum Subscriptions {

	Premium(R.string.lusa_subscription_premium), FreeWAds(R.string.lusa_subscription_free_with_ads);

	private int resValue;

	private Subscriptions(int resValue) {
		this.resValue = resValue;
	}

	public int getResValue() {
		return resValue;
	}
}
