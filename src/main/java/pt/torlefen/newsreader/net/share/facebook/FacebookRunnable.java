/*
 * Runs one share through the feed dialog. It checks connectivity, creates a Facebook client, hands
 * that client to the listener, lets the listener adjust the bundle, and then opens the dialog,
 * which reports back to the same listener.
 */
package pt.torlefen.newsreader.net.share.facebook;

import android.content.Context;
import android.os.Bundle;

import com.sylario.android.utils.BlissNetworkUtils;
import com.facebook.android.Facebook;

public class FacebookRunnable implements Runnable {
	private Context context;
	private Bundle bundle;
	private FacebookShareListener listener;

	public FacebookRunnable(Context context, Bundle bundle, FacebookShareListener listener) {
		this.context = context;
		this.listener = listener;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		// With no connection the listener is told, and no client or dialog is created.
		if (!BlissNetworkUtils.isConnected(context)) {
			listener.onConnectivityError();
			return;
		}

		Facebook facebook = new Facebook(FacebookConstants.FACEBOOK_APP_ID);

		listener.setFacebook(facebook);
		// The listener may return a different bundle, and that bundle is the one the dialog
		// receives.
		bundle = listener.beforeShare(bundle);

		facebook.dialog(context, "feed", bundle, listener);
	}
}
