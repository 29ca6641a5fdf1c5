package pt.torlefen.newsreader.models;

/**
 * Texts of the subscription screens, FAQ and menu, as the web service sends them.
 */
public class StaticTexts {

	public String	faq;
	public String	subscriptionAdvantages;
	public String	premiumContentText;
	public String	subscribeNowText;
	public String	subscribeNowButton;
	public String	alreadyHasSubscription;
	public String	subscriptionHeader;
	public String	subscriptionInvite;
}
