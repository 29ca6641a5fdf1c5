/* Stand-in for the AdMob SDK (not rebuilt here): a full-screen ad that never fills (see AdLoader). */
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {

    private AdListener listener;

    public InterstitialAd(Activity activity, String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdLoader.failToFill(this, listener);
    }

    public void show() {
    }

    public void stopLoading() {
    }
}
