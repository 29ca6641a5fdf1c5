/*
 * Stand-in for the AdMob SDK (not rebuilt here). It never fills: each load tells the listener
 * onFailedToReceiveAd(NO_FILL), posted on the main thread.
 */
package com.google.ads;

import android.os.Handler;
import android.os.Looper;

class AdLoader {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    static void failToFill(final Ad ad, final AdListener listener) {
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd(ad, AdRequest.ErrorCode.NO_FILL);
                }
            }
        });
    }
}
