/*
 * Lists the stages that in-app billing setup can be in.
 */
package pt.torlefen.newsreader.net.subscriptions;

public enum InAppBillingState {
	Created,
	SettingUp,
	Initialized,
	Error

}
