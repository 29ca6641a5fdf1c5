/*
 * Plain holder of a purchase's fields and signature, with public fields and no logic.
 */
package pt.torlefen.newsreader.models;

public class ValidationRequestBliss {

	public String	packageName;
	public String	developerPayload;
	public String	orderId;
	public String	productId;
	public int		purchaseState;
	public String	purchaseToken;
	public long		purchaseTime;
	public String	signature;
}
