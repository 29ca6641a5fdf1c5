/* Stand-in for Crashlytics crash reporting (not rebuilt here): it reports nothing. */
package com.crashlytics.android;

public class Crashlytics {
}
