/*
 * Callback for a section reload: gets the new feed or an error.
 */
package pt.torlefen.newsreader;

import com.android.volley.VolleyError;

import pt.torlefen.newsreader.utils.FeedData;

public interface ISectionReloadListener {
    void onSectionReloadedSuccessfuly(FeedData feedData);

    void onSectionReloadedWithError(VolleyError e);
}
