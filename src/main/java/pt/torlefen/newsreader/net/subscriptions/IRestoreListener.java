/*
 * Callback for restoring an earlier purchase, receiving either the plan id or a PurchaseError.
 */
package pt.torlefen.newsreader.net.subscriptions;

public interface IRestoreListener {
	void onRestoreComplete(String planId);
	void onRestoreError(PurchaseError itemalreadyownedbutnotininventory);
}
