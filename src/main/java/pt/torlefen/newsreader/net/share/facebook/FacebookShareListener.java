/*
 * Sits between the Facebook feed dialog and an optional caller listener. Every callback first
 * shows a short toast, then forwards to the wrapped listener when one was given. beforeShare lets
 * the caller replace the share bundle. FacebookRunnable stores the client it creates here before
 * opening the dialog, so getFacebook returns null until then.
 */
package pt.torlefen.newsreader.net.share.facebook;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import pt.torlefen.newsreader.R;

public class FacebookShareListener implements FacebookShare.FacebookShareDialogListener {

	private Facebook facebook;

	private Context context;

	/**
	 * May be null, so every forward below checks it first.
	 */
	private FacebookShare.FacebookShareDialogListener listener;

	public FacebookShareListener(Context c, FacebookShare.FacebookShareDialogListener listener) {
		this.listener = listener;
		context = c;
	}

	public Bundle beforeShare(Bundle bundle) {
		Bundle b = null;
		if (listener != null) {
			b = listener.beforeShare(bundle);
		}

		// Example: a caller that returns null, or no caller at all, leaves the bundle built by
		// FacebookShare in use.
		return b != null ? b : bundle;
	}

	public void onCancel() {
		Toast.makeText(context, context.getString(R.string.facebook_share_cancel), Toast.LENGTH_SHORT).show();
		if (listener != null) {
			listener.onCancel();
		}
	}

	public void onComplete(Bundle values) {
		// A null or empty result counts as cancelled: the wrapped listener then gets onCancel only.
		if (values == null || (values != null && values.isEmpty())) {
			onCancel();
		} else {
			Toast.makeText(context, context.getString(R.string.facebook_share_completed), Toast.LENGTH_SHORT).show();
			if (listener != null) {
				listener.onComplete(values);
			}
		}
	}

	public void onConnectivityError() {
		Toast.makeText(context, context.getString(R.string.facebook_share_no_internet), Toast.LENGTH_SHORT).show();
		if (listener != null) {
			listener.onConnectivityError();
		}
	}

	/**
	 * The error details go to standard error through printStackTrace before the wrapped listener
	 * is called.
	 */
	public void onError(DialogError error) {
		Toast.makeText(context, context.getString(R.string.facebook_share_error), Toast.LENGTH_SHORT).show();
		error.printStackTrace();
		if (listener != null) {
			listener.onError(error);
		}
	}

	public void onFacebookError(FacebookError fberror) {
		Toast.makeText(context, context.getString(R.string.facebook_share_error), Toast.LENGTH_SHORT).show();
		fberror.printStackTrace();
		if (listener != null) {
			listener.onFacebookError(fberror);
		}
	}

	/**
	 * Package-private, so only classes in this package such as FacebookRunnable can set the
	 * client.
	 */
	void setFacebook(Facebook facebook) {
		this.facebook = facebook;
	}

	public Facebook getFacebook() {
		return facebook;
	}

}
