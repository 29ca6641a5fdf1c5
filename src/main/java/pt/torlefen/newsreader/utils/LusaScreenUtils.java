/*
 * Measures screen dimensions in pixels and derives the height left to the app once the action bar
 * and status bar are taken off. Each part falls back to 0 when the theme or system cannot supply
 * it.
 */
package pt.torlefen.newsreader.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import pt.torlefen.newsreader.R;

public class LusaScreenUtils {
    /*
     * Get Application Screen Height - Screen Height - Action Bar Height - Status
     * Bar Height
     */
    public static int getApplicationScreenHeight(Context context) {
        // If either bar cannot be resolved, its height counts as 0, so the result is larger than
        // the real free space.
        return getScreenHeight(context) - getActionBarHeight(context) - getStatusBarHeight(context);
    }

    // Get Action bar height
    public static int getActionBarHeight(Context context) {
        // Stays 0 when the theme defines no action bar size.
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // From Honeycomb on, the platform attribute is read; older versions read the app's own
        // actionBarSize attribute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                        context.getResources().getDisplayMetrics());
            }
        } else {
            if (context.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                        context.getResources().getDisplayMetrics());
            }
        }
        return actionBarHeight;
    }

    // Get Screen Height
    @SuppressLint("NewApi")
	public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        int screenHeight = 0;
        // Above HONEYCOMB_MR1, Display.getSize is used; older versions use the deprecated
        // getHeight.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            Point size = new Point();
            display.getSize(size);
            screenHeight = size.y;
        } else {
            screenHeight = display.getHeight(); // deprecated
        }
        return screenHeight;
    }

    // Get Status bar height
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when it does not exist, which leaves the result at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
