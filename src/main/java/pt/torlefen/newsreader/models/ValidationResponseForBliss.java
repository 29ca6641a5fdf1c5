package pt.torlefen.newsreader.models;

/**
 * The service's answer: status, the ciphered token with its key and iv, and the token once
 * deciphered.
 */
public class ValidationResponseForBliss {

	public static class Token {
		public String	expirationDate;
		public String	url;
		public String	username;
		public String	password;
	}

	public int		status;
	public String	key;
	public String	iv;
	public String	cipheredToken;
	public Token	token;
}
