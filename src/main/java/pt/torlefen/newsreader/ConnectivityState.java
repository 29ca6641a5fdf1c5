/*
 * Connectivity as last reported by the app's network change receiver.
 */
package pt.torlefen.newsreader;

public enum ConnectivityState {
    Online,
    Offline,
    Unknown
}
