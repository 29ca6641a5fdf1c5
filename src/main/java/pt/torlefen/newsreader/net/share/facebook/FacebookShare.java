/*
 * Entry point for sharing to Facebook. It builds a bundle carrying the app name and wraps the
 * caller's listener in a FacebookShareListener. It then posts a FacebookRunnable to the activity's
 * UI thread, which shows the feed dialog.
 */
package pt.torlefen.newsreader.net.share.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.android.Facebook;

import pt.torlefen.newsreader.LusaApp;
import pt.torlefen.newsreader.R;

public class FacebookShare {

	/**
	 * Adds two things to the SDK's dialog callbacks: a hook to edit the bundle before the dialog
	 * opens, and a callback for having no network.
	 */
	public interface FacebookShareDialogListener extends Facebook.DialogListener {
		Bundle beforeShare(Bundle bundle);

		void onConnectivityError();
	}

	private static Bundle configureShareBundle(Bundle bundle, Activity a) {

		bundle.putString("name", LusaApp.getContext().getResources().getString(R.string.lusa_app_name));
		return bundle;
	}

	public static void share(Activity activity, FacebookShareDialogListener listener) {
		Bundle b = new Bundle();
		b = configureShareBundle(b, activity);

		// Runnable to make things run on UI thread
		Runnable r = new FacebookRunnable(activity, b, new FacebookShareListener(activity, listener));
		activity.runOnUiThread(r);
	}
}
