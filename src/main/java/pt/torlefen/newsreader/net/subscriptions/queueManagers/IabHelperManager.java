/*
 * Serializes calls to an IabHelper so that only one asynchronous billing operation runs at a time.
 * Each public method enqueues a closure and then calls startNextRequest. That closure calls the
 * helper with a wrapper listener. The wrapper passes the result to the caller's listener, clears
 * the busy flag, and starts the next queued call. Requests therefore run in the order they were
 * made.
 */
package pt.torlefen.newsreader.net.subscriptions.queueManagers;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import pt.torlefen.newsreader.net.subscriptions.utils.IabHelper;
import pt.torlefen.newsreader.net.subscriptions.utils.IabResult;
import pt.torlefen.newsreader.net.subscriptions.utils.Inventory;
import pt.torlefen.newsreader.net.subscriptions.utils.Purchase;

public class IabHelperManager {
	/**
	 * Pending operations in call order. Each one starts only after the previous one's wrapper
	 * listener has run.
	 */
	private Queue<IIabMethodExecutor> queue = new LinkedList<IIabMethodExecutor>();
	/**
	 * True from the moment a queued operation starts until its wrapper listener reports
	 * completion. While it is true, new requests only wait in the queue.
	 */
	private boolean isExecuting;
	private IabHelper mHelper;


	public IabHelperManager(IabHelper iabHelper) {
		mHelper = iabHelper;
	}

	/**
	 * Example: calling this while setup is still running only enqueues the query. It then starts
	 * from inside the setup wrapper's callback.
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
			final IabHelper.QueryInventoryFinishedListener listener) {

		queue.add(new IIabMethodExecutor() {
			public void execute() {
				mHelper.queryInventoryAsync(querySkuDetails, moreSkus, new MQueryInventoryListener(listener));
			}
		});
		startNextRequest();
	}

	public void consumeAsync(final Purchase purchase, final IabHelper.OnConsumeFinishedListener mConsumeFinishedListener) {

		queue.add(new IIabMethodExecutor() {
			public void execute() {
				mHelper.consumeAsync(purchase, new MOnConsumeFinishedListener(mConsumeFinishedListener));
			}
		});
		startNextRequest();
	}

	public void startSetup(final IabHelper.OnIabSetupFinishedListener mIABSetupListener) {

		queue.add(new IIabMethodExecutor() {
			public void execute() {
				mHelper.startSetup(new MOnIabSetupFinishedListener(mIABSetupListener));
			}
		});
		startNextRequest();
	}

	/**
	 * The purchase flow holds the queue until its listener fires, so requests made meanwhile wait
	 * until the purchase finishes.
	 */
	public void launchSubscriptionPurchaseFlow(final Activity activity, final String mPurchaseSku, final int rcRequest,
			final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener, final String mPurchaseAccountPayload) {


		queue.add(new IIabMethodExecutor() {
			public void execute() {
				mHelper.launchSubscriptionPurchaseFlow(activity, mPurchaseSku, rcRequest, new MOnIabPurchaseFinishedListener(
						mPurchaseFinishedListener), mPurchaseAccountPayload);
			}
		});
		startNextRequest();
	}

	/**
	 * The flag is set before execute, so any request enqueued during execute waits instead of
	 * starting alongside it.
	 */
	private void startNextRequest() {
		if (!isExecuting) {
			if (queue.size() > 0) {
				isExecuting = true;
				// The size was checked just above, so remove always finds an element here.
				queue.remove().execute();
			}
		}
	}

	private void setIsExecutingFalse() {
		isExecuting = false;
	}

	/**
	 * Every wrapper follows this shape. It calls the caller's listener first, then frees the queue
	 * and starts the next request, so the caller sees its result before any later operation
	 * begins. Caller listeners are invoked without a null check, so each must be non-null.
	 */
	public class MQueryInventoryListener implements IabHelper.QueryInventoryFinishedListener {

		IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener;

		public MQueryInventoryListener(IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener) {
			this.queryInventoryFinishedListener = queryInventoryFinishedListener;
		}

		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			queryInventoryFinishedListener.onQueryInventoryFinished(result, inv);
			setIsExecutingFalse();
			startNextRequest();
		}
	}

	public class MOnConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener {

		IabHelper.OnConsumeFinishedListener onConsumeFinishedListener;

		public MOnConsumeFinishedListener(IabHelper.OnConsumeFinishedListener onConsumeFinishedListener) {
			this.onConsumeFinishedListener = onConsumeFinishedListener;
		}

		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			onConsumeFinishedListener.onConsumeFinished(purchase, result);
			setIsExecutingFalse();
			startNextRequest();
		}
	}

	/**
	 * Same pattern for the result of consuming several purchases at once. None of this manager's
	 * methods creates this wrapper.
	 */
	@SuppressWarnings("unused")
	public class MOnConsumeMultiFinishedListener implements IabHelper.OnConsumeMultiFinishedListener {

		IabHelper.OnConsumeMultiFinishedListener onConsumeMultiFinishedListener;

		public MOnConsumeMultiFinishedListener(IabHelper.OnConsumeMultiFinishedListener onConsumeMultiFinishedListener) {
			this.onConsumeMultiFinishedListener = onConsumeMultiFinishedListener;
		}

		@Override
		public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
			onConsumeMultiFinishedListener.onConsumeMultiFinished(purchases, results);
			setIsExecutingFalse();
			startNextRequest();
		}
	}

	public class MOnIabPurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {

		IabHelper.OnIabPurchaseFinishedListener onIabPurchaseFinishedListener;

		public MOnIabPurchaseFinishedListener(IabHelper.OnIabPurchaseFinishedListener onIabPurchaseFinishedListener) {
			this.onIabPurchaseFinishedListener = onIabPurchaseFinishedListener;
		}

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info) {
			onIabPurchaseFinishedListener.onIabPurchaseFinished(result, info);
			setIsExecutingFalse();
			startNextRequest();
		}
	}

	public class MOnIabSetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {

		IabHelper.OnIabSetupFinishedListener onIabSetupFinishedListener;

		public MOnIabSetupFinishedListener(IabHelper.OnIabSetupFinishedListener onIabSetupFinishedListener) {
			this.onIabSetupFinishedListener = onIabSetupFinishedListener;
		}

		@Override
		public void onIabSetupFinished(IabResult result) {
			onIabSetupFinishedListener.onIabSetupFinished(result);
			setIsExecutingFalse();
			startNextRequest();
		}
	}

	/**
	 * One deferred call to the helper. It is captured when a request is enqueued and run later by
	 * startNextRequest.
	 */
	public interface IIabMethodExecutor {
		void execute();
	}
}
