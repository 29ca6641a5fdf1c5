/*
 * Working replacement for the activity-lifecycle compatibility library (no registry serves it):
 * registers the callbacks with the platform, or with MainLifecycleDispatcher before Android 4.0.
 */
package org.jraf.android.util.activitylifecyclecallbackscompat;

import android.app.Application;
import android.os.Build;

public class ApplicationHelper {

    public static final boolean PRE_ICS = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    public static void registerActivityLifecycleCallbacks(Application application,
            Application.ActivityLifecycleCallbacks callbacks) {
        if (PRE_ICS) {
            MainLifecycleDispatcher.get().register(callbacks);
        } else {
            application.registerActivityLifecycleCallbacks(callbacks);
        }
    }
}
