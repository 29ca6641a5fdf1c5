/* Stand-in for the AdMob SDK (not rebuilt here): a banner view that never fills (see AdLoader), so it stays empty. */
package com.google.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    private AdListener listener;

    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdLoader.failToFill(this, listener);
    }

    public void destroy() {
        listener = null;
    }
}
