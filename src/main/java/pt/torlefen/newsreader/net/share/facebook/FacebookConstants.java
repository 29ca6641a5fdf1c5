/*
 * Holds the application id given to the Facebook SDK client when sharing.
 */
package pt.torlefen.newsreader.net.share.facebook;

public class FacebookConstants {
	public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
}
