/*
 * Working replacement for the sliding-menu library (no registry serves it): a menu view behind the
 * content. toggle() slides the content aside to show the menu and back; with sliding enabled, a
 * swipe to the right opens it and a swipe to the left or a tap on the content shuts it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private final FrameLayout behind;
    private final FrameLayout above;
    private final View shadow;
    private final int touchSlop;
    private boolean menuShowing;
    private boolean slidingEnabled = true;
    private int behindWidth;
    private float downX;
    private float downY;
    private boolean startedOpen;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        shadow = new View(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        behind.setVisibility(INVISIBLE);
        shadow.setVisibility(INVISIBLE);
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The mode is ignored and the menu always opens from the left, whereas the library's setMode
     * chooses the side.
     */
    public void setMode(int mode) {
    }

    /**
     * Also ignored: swipes are caught over the whole content, as with TOUCHMODE_FULLSCREEN in the
     * library, which can instead limit them to a margin or turn them off.
     */
    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowDrawable(int resId) {
        shadow.setBackgroundResource(resId);
    }

    public void setShadowWidthRes(int resId) {
        shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
        shadow.requestLayout();
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        behind.getLayoutParams().width = width;
        behind.requestLayout();
        if (menuShowing) {
            showMenu();
        }
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    /**
     * Moves the content at once with no sliding animation, unlike the library's showMenu.
     */
    public void showMenu() {
        menuShowing = true;
        behind.setVisibility(VISIBLE);
        shadow.setVisibility(VISIBLE);
        above.setTranslationX(behindWidth);
        shadow.setTranslationX(behindWidth);
    }

    public void showContent() {
        menuShowing = false;
        above.setTranslationX(0);
        behind.setVisibility(INVISIBLE);
        shadow.setVisibility(INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startedOpen = menuShowing;
                // A tap on the content beside an open menu belongs to the menu.
                return menuShowing && downX >= behindWidth;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                boolean horizontal = Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY);
                return slidingEnabled && horizontal && (dx > 0) != menuShowing;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - downX;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (!startedOpen && slidingEnabled && dx > touchSlop) {
                showMenu();
            } else if (startedOpen && dx < -touchSlop) {
                showContent();
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && startedOpen) {
            showContent();
        }
        return true;
    }
}
