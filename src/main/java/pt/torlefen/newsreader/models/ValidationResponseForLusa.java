package pt.torlefen.newsreader.models;

/**
 * The service's answer: status, the ciphered tokens with their key and iv, and the tokens once
 * deciphered.
 */
public class ValidationResponseForLusa {

	public int			status;
	public String		key;
	public String		iv;
	public String		accesstoken;
	public String		apptoken;
	public AccessToken	accessTokenObject;
	public AppToken		appTokenObject;
}
