/*
 * Working replacement for the pull-to-refresh library (no registry serves it). The attacher puts
 * its header over the top of the activity's window; a refreshable view pulled down at its top shows
 * the header with the pull text, past the threshold the release text, and released there the
 * refreshing text while it calls onRefreshStarted. setRefreshComplete hides the header again.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlissPullToRefreshAttacher {

    public interface OnRefreshListener {
        void onRefreshStarted(View view);
    }

    public static class Options {
        public int headerLayout;
        public BlissDefaultHeaderTransformer headerTransformer;
    }

    private final View headerView;
    private final BlissDefaultHeaderTransformer headerTransformer;
    private final int threshold;
    private boolean enabled = true;
    private boolean refreshing;

    protected BlissPullToRefreshAttacher(Activity activity, Options options) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        headerView = activity.getLayoutInflater().inflate(options.headerLayout, decor, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                headerView.getLayoutParams().height, Gravity.TOP);
        decor.addView(headerView, params);
        headerView.setVisibility(View.GONE);
        headerTransformer = options.headerTransformer != null ? options.headerTransformer : new BlissDefaultHeaderTransformer();
        headerTransformer.onViewCreated(headerView);
        threshold = (int) (activity.getResources().getDisplayMetrics().density * 96);
    }

    public BlissDefaultHeaderTransformer getHeaderTransformer() {
        return headerTransformer;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(View.GONE);
    }

    /** The pull has moved by distance pixels: shows how far it has come. */
    void onPull(float distance) {
        headerView.setVisibility(View.VISIBLE);
        headerTransformer.onPulled(Math.min(1f, distance / threshold));
    }

    /** The pull ended after distance pixels: refreshes past the threshold, else hides the header. */
    void onRelease(View view, float distance, OnRefreshListener listener) {
        if (distance >= threshold) {
            refreshing = true;
            headerTransformer.onRefreshStarted();
            listener.onRefreshStarted(view);
        } else {
            headerView.setVisibility(View.GONE);
        }
    }
}
