/*
 * Working replacement for the pull-to-refresh library (no registry serves it): shows the pull,
 * release and refreshing texts in the header's first TextView and the pull's progress in its first
 * ProgressBar.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BlissDefaultHeaderTransformer {

    private TextView headerText;
    private ProgressBar progressBar;
    private CharSequence pullText;
    private CharSequence refreshingText;
    private CharSequence releaseText;

    void onViewCreated(View headerView) {
        // Takes the first TextView and ProgressBar found depth-first in the header, whereas the
        // library's default transformer looks these views up by their ids.
        headerText = find(headerView, TextView.class);
        progressBar = find(headerView, ProgressBar.class);
        if (progressBar != null) {
            progressBar.setMax(100);
        }
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void onPulled(float fraction) {
        if (headerText != null) {
            headerText.setText(fraction >= 1f ? releaseText : pullText);
        }
        if (progressBar != null) {
            progressBar.setIndeterminate(false);
            progressBar.setProgress((int) (fraction * 100));
        }
    }

    void onRefreshStarted() {
        if (headerText != null) {
            headerText.setText(refreshingText);
        }
        if (progressBar != null) {
            progressBar.setIndeterminate(true);
        }
    }

    public void setPullText(CharSequence text) {
        pullText = text;
    }

    public void setRefreshingText(CharSequence text) {
        refreshingText = text;
    }

    public void setReleaseText(CharSequence text) {
        releaseText = text;
    }

    public void setProgressBarColor(int color) {
        if (progressBar != null) {
            progressBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
