/*
 * Wraps a pull-to-refresh list in a frame and adds a loading area whose height follows how far the
 * user pulls. Each constructor reads styled attributes when it has them, inflates the layout, and
 * then registers an internal callback on the list. That callback resizes the loading area and the
 * list padding, swaps frame images as the pull deepens, starts a looping animation on refresh, and
 * forwards each event to the client listener. A refresh ends through willFinishPullToRefresh,
 * which the client calls or, when no listener is set, a timer calls after 3000 ms.
 */
package com.sylario.android.views.controlledpulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sylario.android.views.R;

import java.util.Timer;
import java.util.TimerTask;

public class BlissPullToRefreshWrapper extends FrameLayout {

    private static final String LOG_TAG = BlissPullToRefreshWrapper.class.getSimpleName();

    private static final int DEFAULT_BACKGROUND_COLOR = 0;
    /**
     * Pull percentage at which onPull starts showing reload frames; the frame lookup receives the
     * percentage minus this offset.
     */
    private static final int DEFAULT_DRAWABLE_ANIMATOR_OFFSET_PERCENTAGE = 40;
    private static final int INVALID_DRAWABLE = 0;
    /**
     * Although it is named like a constant, this is an instance field set from the default
     * threshold dimension in init and setupProperties; it is the fallback when the ptvThreshold
     * attribute is absent.
     */
    private int DEFAULT_THRESHOLD;

    /**
     * Holds the inflated child views, looked up once after inflation so the callbacks need no
     * further searches.
     */
    private static class ViewHolder {
        FrameLayout flContainer;
        BlissPullToRefreshView ptv;
        LinearLayout llLoadingContainer;
        ImageView ivLoader;
    }
    private ViewHolder vHolder;

    private int[] mReloadFrames = {};
    private int mPullToRefreshBackgroundColor = DEFAULT_BACKGROUND_COLOR;
    private int mLoadingBackgroundColor = DEFAULT_BACKGROUND_COLOR;
    private int mDefaultDrawableAnimatorOffsetPercentage = DEFAULT_DRAWABLE_ANIMATOR_OFFSET_PERCENTAGE;
    private int mLoadingAnimation = INVALID_DRAWABLE;
    /**
     * Set while onPull runs, so a re-entrant call during the layout update returns without doing
     * any work.
     */
    private boolean isUIUpdatingOnPull = false;

    /**
     * Field initializers run after the FrameLayout constructor, so getContext is usable here;
     * setupProperties may later replace this with the attribute value.
     */
    private int mThreshold = (int) getContext().getResources().getDimension(R.dimen.default_threshold_height);
    private Context context;
    private BlissPullToRefreshView.IPullToRefresh listener;
    private ListAdapter adapter;

    private boolean isOnProgress = false;

    public BlissPullToRefreshWrapper(Context context) {
        super(context);
        init(context);
        populate();
    }

    public BlissPullToRefreshWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before populate, so the threshold and colors that populate applies
        // come from XML.
        setupProperties(context, attrs);
        init(context);
        populate();
    }

    public BlissPullToRefreshWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupProperties(context, attrs);
        init(context);
        populate();
    }

    private void init(Context context) {
        this.context = context;
        DEFAULT_THRESHOLD = (int) context.getResources().getDimension(R.dimen.default_threshold_height);
        initViewHolders();
    }

    private void initViewHolders() {
        LayoutInflater inflater = LayoutInflater.from(this.context);

        vHolder = new ViewHolder();
        // With attachToRoot true, inflate returns the root, so flContainer is this wrapper itself
        // and the layout's views become its children.
        vHolder.flContainer = (FrameLayout) inflater.inflate(R.layout.pull_to_refresh_wrapper, this, true);
        vHolder.ptv = (BlissPullToRefreshView) vHolder.flContainer.findViewById(R.id.pull_to_refresh_list_view);
        vHolder.llLoadingContainer = (LinearLayout) vHolder.flContainer.findViewById(R.id.loading_container);
        vHolder.ivLoader = (ImageView) vHolder.llLoadingContainer.findViewById(R.id.loader);
    }

    private void invalidateLayoutParams() {
        // Collapses the loading area to zero height and clears its image, which returns the list
        // to its resting layout.
        setLayoutParamsOnLoadingContainer(0);
        vHolder.ivLoader.setImageResource(INVALID_DRAWABLE);
    }

    private void setLayoutParamsOnLoadingContainer(int pHeight) {
        // The list's top padding tracks the loading area's height so both grow and shrink
        // together; the other padding sides are kept.
        vHolder.ptv.setPadding(vHolder.ptv.getPaddingLeft(), pHeight, vHolder.ptv.getPaddingRight(), vHolder.ptv.getPaddingBottom());

        ViewGroup.LayoutParams lParams = vHolder.llLoadingContainer.getLayoutParams();
        lParams.height = pHeight;
        vHolder.llLoadingContainer.setLayoutParams(lParams);
        vHolder.llLoadingContainer.requestLayout();

        vHolder.ptv.requestLayout();
    }

    public void onResumePullToRefreshWrapper() {
        if (vHolder != null && vHolder.ptv != null) {
            vHolder.ptv.setScrollEnabled(true);
        }
    }

    private void populate() {
        // A threshold of zero, whether it comes from resources or from the ptvThreshold attribute,
        // stops construction with an exception.
        if (mThreshold == 0) {
            throw new RuntimeException("The pull to refresh threshold must contain a value greater than zero.");
        }

        vHolder.flContainer.setBackgroundColor(mPullToRefreshBackgroundColor);
        vHolder.llLoadingContainer.setBackgroundColor(mLoadingBackgroundColor);
        vHolder.ptv.setPullToRefresh(mThreshold, new BlissPullToRefreshView.IPullToRefresh() {
            @Override
            public void onPullStarted() {
                Log.d(LOG_TAG, "@onPullStarted");

                vHolder.ptv.setRefreshDone();

                if (listener != null) {
                    listener.onPullStarted();
                }

                // Scrolling stays off until onCancel or willFinishPullToRefresh turns it back on.
                vHolder.ptv.setScrollEnabled(false);
            }

            @Override
            public void onPull(int percent) {
                if (isUIUpdatingOnPull) {
                    return;
                }
                isUIUpdatingOnPull = true;
                Log.d(LOG_TAG, "@onPull: " + percent + "%");
                // Height grows linearly with the pull. With a 200 px threshold and percent 50,
                // height is 200 * 50 / 100 = 100 px; multiplying first keeps integer truncation
                // small.
                int height = mThreshold * percent / 100;

                if (percent >= mDefaultDrawableAnimatorOffsetPercentage) {
                    // Frames begin once percent reaches the offset. With the default offset of 40
                    // and percent 70, the frame lookup gets 30.
                    vHolder.ivLoader.setImageResource(getDrawableAtPercentage(percent - mDefaultDrawableAnimatorOffsetPercentage));
                }

                setLayoutParamsOnLoadingContainer(height);

                if (listener != null) {
                    listener.onPull(percent);
                }
                isUIUpdatingOnPull = false;
            }

            @Override
            public void onRefresh() {
                Log.d(LOG_TAG, "@onRefresh");

                int finishingTime = 0;
                vHolder.ptv.setScrollEnabled(false);

                // The resource must be an AnimationDrawable for this cast. It restarts looping on
                // each refresh and stays until invalidateLayoutParams clears the image.
                if (mLoadingAnimation != INVALID_DRAWABLE) {
                    vHolder.ivLoader.setImageResource(mLoadingAnimation);
                    AnimationDrawable animDrawable = (AnimationDrawable) vHolder.ivLoader.getDrawable();
                    if (animDrawable != null) {
                        animDrawable.setOneShot(false);
                        animDrawable.start();
                    }
                }

                // Without a listener nobody finishes the refresh, so it is finished automatically.
                if (listener != null) {
                    listener.onRefresh();
                } else {
                    finishingTime = 3000;
                }

                // The Timer fires on a background thread, so the finish is posted to the view's UI
                // thread before it touches any views.
                if (finishingTime > 0) {
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // One task per timer, so its thread ends once the task has run.
                            timer.cancel();
                            vHolder.flContainer.post(new Runnable() {
                                @Override
                                public void run() {
                                    BlissPullToRefreshWrapper.this.willFinishPullToRefresh();
                                }
                            });
                        }
                    }, finishingTime);
                }
            }

            @Override
            public void onCancel() {
                Log.d(LOG_TAG, "@onCancel");

                vHolder.ptv.setScrollEnabled(true);
                invalidateLayoutParams();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Ends a refresh. The client calls it when its onRefresh work is done, or the timer calls it
     * when no listener is set. It touches views, so it must run on the UI thread.
     */
    public void willFinishPullToRefresh() {
        vHolder.ptv.setRefreshDone();
        vHolder.ptv.setScrollEnabled(true);
        invalidateLayoutParams();
    }

    private void setupProperties(Context context, AttributeSet attrs) {
        DEFAULT_THRESHOLD = (int) context.getResources().getDimension(R.dimen.default_threshold_height);
        // Reads from the Pull_Refresh_View styleable; the finally block recycles the TypedArray
        // even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.Pull_Refresh_View, 0, 0);

        try {
            mPullToRefreshBackgroundColor = a.getInt(R.styleable.Pull_Refresh_View_ptvBackgroundColor, DEFAULT_BACKGROUND_COLOR);
            mLoadingBackgroundColor = a.getInt(R.styleable.Pull_Refresh_View_ptvLoadingBackgroundColor, DEFAULT_BACKGROUND_COLOR);
            // getDimension returns pixels as a float, and the cast truncates it toward zero.
            mThreshold =  (int) a.getDimension(R.styleable.Pull_Refresh_View_ptvThreshold, DEFAULT_THRESHOLD);
        } finally {
            a.recycle();
        }
    }

    private int getDrawableAtPercentage(int pPercentage) {
        int drawable = INVALID_DRAWABLE;

        // With no frames this returns 0, so onPull passes the invalid id instead of a frame.
        if (mReloadFrames == null || mReloadFrames.length == 0) {
            return drawable;
        }

        // Maps 0 to 100 onto the array's index range. With 5 frames and percentage 30, index is 4
        // * 30 / 100 = 1; at 100 it reaches the last frame.
        int index = (mReloadFrames.length - 1) * pPercentage / 100;
        drawable = mReloadFrames[index];
        return drawable;
    }

    public ListView getPullToRefreshListView() {
        // Exposes the inner list as a ListView, for callers that need its list behaviour.
        return vHolder.ptv;
    }

    public void setPullToRefreshListener(BlissPullToRefreshView.IPullToRefresh pListener) {
        // Optional; while it is null, each refresh ends on its own after the timer delay.
        this.listener = pListener;
    }

    public void setReloadFrames(int[] pFrames) {
        this.mReloadFrames = pFrames;
        // The frames take effect on the next onPull; null or an empty array makes the lookup
        // return 0.
        this.invalidate();
    }

    public void setLoadingDrawable(int pResourceId) {
        // Must name an AnimationDrawable, since onRefresh casts to it; 0 leaves the refresh
        // without an animation.
        this.mLoadingAnimation = pResourceId;
    }

    public void setThreshold(int pThreshold) {
        // onPull reads mThreshold on each call, so later heights follow the new value.
        this.mThreshold = pThreshold;
        this.invalidate();
    }

    public void setPtvAdapter(ListAdapter pAdapter) {
        this.adapter = pAdapter;
        // The adapter goes straight to the inner list, and the field keeps a reference to it.
        vHolder.ptv.setAdapter(pAdapter);
    }
}
