/*
 * Plain data holder with public url, username and password fields and no behavior.
 */
package pt.torlefen.newsreader.models;

public class AccessToken {

    public String url;

    public String username;

    public String password;

}
