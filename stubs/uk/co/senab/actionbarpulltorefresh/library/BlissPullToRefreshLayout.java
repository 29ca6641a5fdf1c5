/*
 * Working replacement for the pull-to-refresh library (no registry serves it): wraps a list and
 * hands a downward drag that starts with the list at its top to its BlissPullToRefreshAttacher.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;

public class BlissPullToRefreshLayout extends FrameLayout {

    private BlissPullToRefreshAttacher attacher;
    private BlissPullToRefreshAttacher.OnRefreshListener listener;
    private final int touchSlop;
    private float downY;
    private boolean pulling;

    public BlissPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPullToRefreshAttacher(BlissPullToRefreshAttacher attacher,
            BlissPullToRefreshAttacher.OnRefreshListener listener) {
        this.attacher = attacher;
        this.listener = listener;
    }

    /**
     * Only AbsListView content gets a list-specific check here, and any other view counts as at
     * its top when getScrollY is zero; the library instead picks a view delegate for each kind of
     * scrollable view.
     */
    private boolean isContentAtTop() {
        View content = getChildAt(0);
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        return content == null || content.getScrollY() == 0;
    }

    private boolean canPull() {
        return attacher != null && attacher.isEnabled() && !attacher.isRefreshing();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                pulling = canPull() && event.getY() - downY > touchSlop && isContentAtTop();
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && canPull();
        }
        float distance = Math.max(0, event.getY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                attacher.onPull(distance);
                break;
            case MotionEvent.ACTION_UP:
                pulling = false;
                attacher.onRelease(getChildAt(0), distance, listener);
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                attacher.onRelease(getChildAt(0), 0, listener);
                break;
        }
        return true;
    }
}
