/*
 * Callback reporting whether subscription setup finished or which step failed.
 */
package pt.torlefen.newsreader.net.subscriptions;

public interface ISubscriptionManagerInitListener {
	void onInitFinish();

	void onInitError(SubscriptionManagerInitError error);

}
