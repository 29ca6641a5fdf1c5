/*
 * A ScrollView whose scrolling can be switched off at run time. While mScrollable is false, the
 * view ignores touch downs and never intercepts touches from its children, so no drag can start.
 * setScrollingEnabled sets the flag and isScrollable reads it.
 */
package com.sylario.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** Can be enabled / disabled programmatically @see setScrollingEnabled*/
public class LockableScrollView extends ScrollView {

    // true if we can scroll (not locked)
    // false if we cannot scroll (locked)
    private boolean mScrollable = true;

    public LockableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollView(Context context) {
        super(context);
    }

    public void setScrollingEnabled(boolean enabled) {
        mScrollable = enabled;
    }

    public boolean isScrollable() {
        return mScrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retVal = false;

        switch (event.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                // When locked, the down is not handled and false is returned, so the view does not
                // receive the rest of that gesture.
                if (mScrollable) {
                    retVal = super.onTouchEvent(event);
                }
                break;
            default:
                retVal = super.onTouchEvent(event);
                break;
        }

        return retVal;

    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves every touch with the children while locked.
        if (mScrollable) return super.onInterceptTouchEvent(event);
        else return false;
    }

}
