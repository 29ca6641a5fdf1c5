/*
 * Reasons the splash screen is told it cannot launch normally.
 */
package pt.torlefen.newsreader;

public enum LaunchError {
    NoInternetConnection,
    CouldntRefreshIndex,
    ErrorLoadingContent
}
