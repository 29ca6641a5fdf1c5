/*
 * Holds a token's kind, auto-renew flag and validity timestamps, which are kept as millisecond
 * strings.
 */
package pt.torlefen.newsreader.models;

public class AppToken {

    public boolean autoRenewing;

    public String initiationTimestampMsec;

    public String validUntilTimestampMsec;

    public String kind;

}
