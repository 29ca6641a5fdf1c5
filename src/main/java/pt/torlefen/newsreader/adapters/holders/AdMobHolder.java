/*
 * Plain container with public ProgressBar, View and AdView references, plus an AdModel reference
 * kept alongside them.
 */
package pt.torlefen.newsreader.adapters.holders;

import android.view.View;
import android.widget.ProgressBar;

import com.google.ads.AdView;

import pt.torlefen.newsreader.models.AdModel;

public class AdMobHolder {
    public ProgressBar progressBar;
	public View pubStripe;
	public AdView adView;
	public AdModel lastAdModel;
}
