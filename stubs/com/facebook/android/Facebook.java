/*
 * Stand-in for the Facebook SDK (not rebuilt here). It cannot reach the service: a dialog reports
 * onError to its listener.
 */
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;

public class Facebook {

    public interface DialogListener {

        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    public Facebook(String appId) {
    }

    public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
        listener.onError(new DialogError("Facebook cannot be reached from here."));
    }
}
