/*
 * Converts density-independent pixels to pixels by the screen density, for example 10 dp at
 * density 1.5 gives 15 px.
 */
package com.sylario.android.utils;

import android.content.Context;

public class BlissConverterUtils {

    /** Density-independent pixels to pixels, rounded. */
    public static int convertDpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
