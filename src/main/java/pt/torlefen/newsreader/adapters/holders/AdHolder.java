/*
 * Plain container holding public WebView and AdView references, no behavior.
 */
package pt.torlefen.newsreader.adapters.holders;

import android.webkit.WebView;

import com.google.ads.AdView;

public class AdHolder {
    public WebView webview;
    public AdView adView;
}
