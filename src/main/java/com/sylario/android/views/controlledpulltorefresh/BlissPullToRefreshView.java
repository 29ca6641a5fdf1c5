/*
 * onTouchEvent tracks a vertical drag. A downward move that starts with the list at its top begins
 * a pull, later moves report progress, and lifting the finger ends it. While no listener is set or
 * a refresh is running, touches go straight to the list. Callers set the threshold and listener
 * with setPullToRefresh.
 */
package com.sylario.android.views.controlledpulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that reports a pull down from its top: how far, in percent of the threshold, and a
 * release at 100% or more as a refresh. The listener hears nothing more until setRefreshDone.
 */
public class BlissPullToRefreshView extends ListView {

    public interface IPullToRefresh {
        void onPullStarted();

        void onPull(int percent);

        void onRefresh();

        void onCancel();
    }

    private IPullToRefresh listener;
    /**
     * Pull distance, in touch pixels, that counts as 100%.
     */
    private int threshold;
    private boolean scrollEnabled = true;
    /**
     * Set on a refresh and cleared only by setRefreshDone; while it is set, pulls are ignored.
     */
    private boolean refreshing;
    private boolean pulling;
    private float startY;
    /**
     * Last reported percent, read on release to choose between refresh and cancel.
     */
    private int percent;

    public BlissPullToRefreshView(Context context) {
        super(context);
    }

    public BlissPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullToRefresh(int threshold, IPullToRefresh listener) {
        this.threshold = threshold;
        this.listener = listener;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setRefreshDone() {
        refreshing = false;
    }

    private boolean isAtTop() {
        // The list is at its top when it is empty, or when the first item is shown and its top is
        // not above the padding.
        return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || refreshing) {
            return scrollEnabled && super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = event.getY() - startY;
                // A pull only starts on a downward move while at the top, so scrolling back up
                // through the list never triggers one.
                if (!pulling && distance > 0 && isAtTop()) {
                    pulling = true;
                    listener.onPullStarted();
                }
                if (pulling) {
                    // Example: with threshold 200, a 150 px drag gives 75; dragging above the
                    // start point clamps to 0.
                    percent = (int) Math.max(0, Math.min(100, distance * 100 / threshold));
                    listener.onPull(percent);
                    // Consuming the move keeps the list from scrolling during the pull.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // A cancel event never refreshes, even at 100%.
                    if (percent >= 100 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        refreshing = true;
                        listener.onRefresh();
                    } else {
                        listener.onCancel();
                    }
                    return true;
                }
                break;
        }
        // With scrolling off, every other event is swallowed, so the list stays still.
        return scrollEnabled ? super.onTouchEvent(event) : true;
    }
}
