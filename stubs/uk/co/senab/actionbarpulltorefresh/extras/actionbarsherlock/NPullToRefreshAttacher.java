/* Working replacement for the pull-to-refresh library (no registry serves it): the attacher for an appcompat activity. */
package uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.library.BlissPullToRefreshAttacher;

public class NPullToRefreshAttacher extends BlissPullToRefreshAttacher {

    private NPullToRefreshAttacher(Activity activity, Options options) {
        super(activity, options);
    }

    public static NPullToRefreshAttacher get(Activity activity, Options options) {
        return new NPullToRefreshAttacher(activity, options);
    }
}
