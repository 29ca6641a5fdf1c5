package org.jraf.android.util.activitylifecyclecallbackscompat;

public final class R {
}
