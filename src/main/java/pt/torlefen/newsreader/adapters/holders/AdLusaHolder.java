/*
 * Plain container holding public references to a stripe View, a WebView and a ProgressBar.
 */
package pt.torlefen.newsreader.adapters.holders;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class AdLusaHolder {
    public View pubStripe;
    public WebView webview;
    public ProgressBar progressBar;
}
