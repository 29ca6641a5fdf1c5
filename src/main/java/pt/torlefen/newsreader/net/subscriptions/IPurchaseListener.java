/*
 * Callback for a purchase, receiving either the plan id or the kind of failure.
 */
package pt.torlefen.newsreader.net.subscriptions;

public interface IPurchaseListener {
	void onPurchaseComplete(String planId);

	void onPurchaseError(PurchaseError error);
}
