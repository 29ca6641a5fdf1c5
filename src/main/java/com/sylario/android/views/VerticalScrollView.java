package com.sylario.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {

    // Tracks if this should intercept the touch event and prevent a scroll event
    //   from propagating up to its parent
    private GestureDetector mGestureDetector;
    View.OnTouchListener mGestureListener;

    /**
     * Only the inflation constructor exists, so this view is created from layout XML.
     */
    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Disables the yellow fade when at the end of the scrollview
        setFadingEdgeLength(0);
        setVerticalFadingEdgeEnabled(false);

        mGestureDetector = new GestureDetector(getContext(), new YScrollDetector());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only when ScrollView would and the detector reports a scroll more vertical
        // than horizontal. Mostly horizontal swipes stay with the children.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    /**
     * Detects whether this is an X (false) or Y (true) scroll event.
     */
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Y (true) if distance y is bigger
            return (Math.abs(distanceY) > Math.abs(distanceX));
        }
    }
}
