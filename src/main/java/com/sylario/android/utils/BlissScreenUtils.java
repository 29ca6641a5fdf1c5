package com.sylario.android.utils;

import android.content.Context;

/**
 * The screen's size in pixels, in its current orientation.
 */
public class BlissScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
