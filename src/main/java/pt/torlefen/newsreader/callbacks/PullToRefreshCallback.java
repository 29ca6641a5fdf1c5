/*
 * Single-method callback that hands a BlissPullToRefreshLayout to its implementer.
 */
package pt.torlefen.newsreader.callbacks;

import uk.co.senab.actionbarpulltorefresh.library.BlissPullToRefreshLayout;

public interface PullToRefreshCallback {
    void attachCallBack(BlissPullToRefreshLayout blissPullToRefreshLayout);
}
