/*
 * Kinds of failure reported through ISubscriptionManagerInitListener.onInitError.
 */
package pt.torlefen.newsreader.net.subscriptions;

public enum SubscriptionManagerInitError {
	CouldNotQueryInventory,
	ErrorLoadingProductsFromServer, 
	ErrorLoadingStaticTextsFromServer,
	ErrorInitialingIAB

}
