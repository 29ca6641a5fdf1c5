/*
 * Answers connectivity questions from the ConnectivityManager's active network: whether it is
 * connected at all, over Wi-Fi, or over mobile. A missing manager or no active network counts as
 * not connected in every check.
 */
package com.sylario.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state of the active network connection.
 */
public class BlissNetworkUtils {

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The system service lookup can return null; a null here makes each check return false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Runs the same test as isConnected, a connected active network, and does not probe whether
     * the internet itself answers.
     */
    public static boolean isInternetAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isConnectedToWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isConnectedToMobile(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
