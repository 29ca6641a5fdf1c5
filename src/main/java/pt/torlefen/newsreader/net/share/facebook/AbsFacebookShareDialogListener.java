package pt.torlefen.newsreader.net.share.facebook;

import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.FacebookError;

/**
 * A share listener that does nothing and shares the parameters as they are; subclasses override
 * what they need.
 */
public abstract class AbsFacebookShareDialogListener implements FacebookShare.FacebookShareDialogListener {

	public Bundle beforeShare(Bundle bundle) {
		return bundle;
	}

	public void onConnectivityError() {
	}

	public void onComplete(Bundle values) {
	}

	public void onFacebookError(FacebookError e) {
	}

	public void onError(DialogError e) {
	}

	public void onCancel() {
	}
}
