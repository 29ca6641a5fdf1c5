/*
 * Plain holder of a subscription's token, purchase data and signature.
 */
package pt.torlefen.newsreader.models;

public class ValidationRequestLusa {

	public String	packageName;
	public String	subscriptionID;
	public String	token;
	public String	purchaseData;
	public String	signature;
}
