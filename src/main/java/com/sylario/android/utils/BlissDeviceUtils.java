/*
 * Reads the app's version name and code from the package manager, and falls back to "" and 0 when
 * that lookup fails. Gives a per-installation UUID kept in private shared preferences, plus the
 * device's model, maker and OS release from Build.
 */
package com.sylario.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.UUID;

/**
 * The app's version and the device's identity.
 */
public class BlissDeviceUtils {

    private static final String PREFERENCES = "BlissDeviceUtils";
    private static final String INSTALLATION_ID = "installationId";

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            BlissLogger.e("BlissDeviceUtils", "No package info", e);
            // Returning null makes both version getters use their fallback, and the failure is
            // still logged.
            return null;
        }
    }

    /** The version name, such as "1.0.0.6". */
    public static String getClientVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionName : "";
    }

    /** The version code. */
    public static long getBuildVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    /** A UUID made on first use and kept for this installation. */
    public static synchronized String getInstallationId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(INSTALLATION_ID, null);
        // Only the first call ever creates an id. The method is synchronized on the class, so two
        // threads can't each store a different one.
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is saved before it is returned.
            preferences.edit().putString(INSTALLATION_ID, id).commit();
        }
        return id;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceOSVersion() {
        return Build.VERSION.RELEASE;
    }
}
