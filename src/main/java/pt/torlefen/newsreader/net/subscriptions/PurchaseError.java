/*
 * Kinds of failure reported to purchase and restore listeners. They cover store responses,
 * ownership, validation, connectivity and expiry.
 */
package pt.torlefen.newsreader.net.subscriptions;

public enum PurchaseError {
	ItemAlreadyOwnedButNotInInventory,
	ItemAlreadyOwnedButErrorWhileRestoring,
	ItemUnavailable,
	BillingUnavailable,
	UserCancelled,
	
	ItemNotOwned,
	DeveloperError,
	Error,
	InvalidDeveloperPayload, 
	NoPurchasesFound, 
	PurchasedProductNotFoundInProducts, 
	NotOnline,
	CouldntValidateSubscription,
	SubscriptionExpired
	
}
