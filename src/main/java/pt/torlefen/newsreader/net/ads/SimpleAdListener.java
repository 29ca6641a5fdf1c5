/*
 * Gives every AdListener callback an empty body, so a subclass can override only onReceiveAd or
 * onFailedToReceiveAd and still compile.
 */
package pt.torlefen.newsreader.net.ads;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

/**
 * An AdListener that does nothing; subclasses override the callbacks they need.
 */
public class SimpleAdListener implements AdListener {

    @Override
    public void onReceiveAd(Ad ad) {
    }

    /**
     * Ad load errors are dropped unless a subclass overrides this.
     */
    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
    }

    @Override
    public void onPresentScreen(Ad ad) {
    }

    @Override
    public void onDismissScreen(Ad ad) {
    }

    @Override
    public void onLeaveApplication(Ad ad) {
    }
}
