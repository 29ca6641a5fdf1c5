/*
 * Lists the video documents of the current section with pull-to-refresh, with the same flow as the
 * text list. Feed data and section come from the SharedPreferencesManager singleton at
 * construction and are read again on state restore and in setCurrentSectionAndFeedData.
 * getDocumentVideosList resolves the Video-category indexes of that section into DocumentVideo
 * objects, and a builder turns them into portrait or tablet-landscape items according to the
 * isTabletLandscape resource. The activity must implement PullToRefreshCallback; onAttach stores
 * it before onCreateView passes it the refresh layout. isCreated is true only between onCreateView
 * and onDestroyView, and it limits scrollTop to that window.
 */
package pt.torlefen.newsreader.activities.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.LinkedList;
import java.util.List;

import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.adapters.VideoFragmentListAdapter;
import pt.torlefen.newsreader.adapters.VideoFragmentListAdapterTabletLand;
import pt.torlefen.newsreader.adapters.builders.FragmentListItemsBuilderForPortratisAndTabletLands;
import pt.torlefen.newsreader.adapters.builders.objects.VideoFragmentListItem;
import pt.torlefen.newsreader.adapters.builders.objects.VideoFragmentListTabletLandItem;
import pt.torlefen.newsreader.callbacks.PullToRefreshCallback;
import pt.torlefen.newsreader.models.AdModel;
import pt.torlefen.newsreader.models.Categories;
import pt.torlefen.newsreader.models.DocumentVideo;
import pt.torlefen.newsreader.utils.FeedData;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;

import uk.co.senab.actionbarpulltorefresh.library.BlissPullToRefreshLayout;

public class VideoListFragment extends ListFragment {

    private AdModel ad;

    private SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.getInstance();

    /**
     * Depends on sharedPreferencesManager being initialized above, because field initializers run
     * in declaration order.
     */
    private FeedData fData = sharedPreferencesManager.getFeedData();
    private String section = sharedPreferencesManager.getCurrentSection();

    boolean isCreated;

    LinearLayout listLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On recreation the values are read again from preferences, because onSaveInstanceState
        // stores nothing extra.
        if (savedInstanceState != null) {
            fData = sharedPreferencesManager.getFeedData();
            section = sharedPreferencesManager.getCurrentSection();
        }

        View v = inflater.inflate(R.layout.lusa_news_feed_general_list_fragment, container, false);

        // The over-scroll setting is guarded because setOverScrollMode exists only from API level
        // 9.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            ((ListView) v.findViewById(android.R.id.list)).setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        BlissPullToRefreshLayout mPullToRefreshLayout = (BlissPullToRefreshLayout) v.findViewById(R.id.ptr_layout);

        // This is safe to call here because onAttach, which runs earlier, either set the field or
        // threw.
        mPullToRefreshCallBack.attachCallBack(mPullToRefreshLayout);

        // The adapter class chosen here decides which branch of setCurrentSectionAndFeedData can
        // update the list later.
        if (!getResources().getBoolean(R.bool.isTabletLandscape)) {
            VideoFragmentListAdapter adapter = new VideoFragmentListAdapter(getActivity(), getItemsListForPortraits());
            setListAdapter(adapter);
        } else {
            List<VideoFragmentListTabletLandItem> items = getItemsListForTabletLand();
            VideoFragmentListAdapterTabletLand adapter = new VideoFragmentListAdapterTabletLand(getActivity(), items);
            setListAdapter(adapter);
        }

        isCreated = true;

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only when isTablet is true is the adapter replaced to match the new orientation; on
        // other devices it is kept.
        if (getResources().getBoolean(R.bool.isTablet)) {

            if (!getResources().getBoolean(R.bool.isTabletLandscape)) {
                setListAdapter(new VideoFragmentListAdapter(getActivity(), getItemsListForPortraits()));
            } else {
                setListAdapter(new VideoFragmentListAdapterTabletLand(getActivity(), getItemsListForTabletLand()));
            }
        }
    }

    /**
     * this method will be used to restore state into our list, when the user switches sections,
     * and scrolls the list back to the top
     */
    public void setCurrentSectionAndFeedData() {

        section = sharedPreferencesManager.getCurrentSection();

        fData = sharedPreferencesManager.getFeedData();
        // Without an adapter, only the fields change, and onCreateView later builds the list from
        // them.
        if (getListAdapter() != null) {
            if (!getResources().getBoolean(R.bool.isTabletLandscape)) {
                // If the adapter does not match the current layout, its items stay as they were,
                // but the list still scrolls to the top.
                if (getListAdapter() instanceof VideoFragmentListAdapter) {
                    ((VideoFragmentListAdapter) getListAdapter()).setCurrentSectionAndFeedData(getItemsListForPortraits());
                }
            } else {
                if (getListAdapter() instanceof VideoFragmentListAdapterTabletLand) {
                    ((VideoFragmentListAdapterTabletLand) getListAdapter()).setCurrentSectionAndFeedData(getItemsListForTabletLand());
                }
            }
            scrollTop();
        }
    }

    public void scrollTop() {
        // Guards getListView, which needs the list view to have been created.
        if (isCreated) {
            getListView().setSelection(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCreated = false;
    }

    private List<VideoFragmentListTabletLandItem> getItemsListForTabletLand() {

        // Both item builders take the same list from getDocumentVideosList, so portrait and
        // landscape show the same documents in the same order.
        return FragmentListItemsBuilderForPortratisAndTabletLands.constructListForVideoFragmentListAdapterLand(getDocumentVideosList());

    }

    private List<VideoFragmentListItem> getItemsListForPortraits() {

        return FragmentListItemsBuilderForPortratisAndTabletLands.constructListForVideoFragmentListAdapterPortraits(getDocumentVideosList());

    }

    private List<DocumentVideo> getDocumentVideosList() {
        // Each index is resolved with getDocument and cast to DocumentVideo, which relies on the
        // Video category returning only video documents.
        List<Integer> indexesToDocuments = fData.getAllDocumentsFromASectionOfACategory(Categories.Video, section);

        List<DocumentVideo> videoList = new LinkedList<DocumentVideo>();

        // Keeps the index order, and an empty section yields an empty list.
        for (Integer index : indexesToDocuments) {
            videoList.add((DocumentVideo) fData.getDocument(index));
        }
        return videoList;
    }

    /**
     * Interface to subscribe the Activity to
     */
    PullToRefreshCallback mPullToRefreshCallBack;

    /**
     * Dummy callbacks
     */
    PullToRefreshCallback dummyRefreshCallback = new PullToRefreshCallback() {

        @Override
        public void attachCallBack(BlissPullToRefreshLayout blissPullToRefreshLayout) {

        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails fast when the activity cannot take the refresh layout handed over in onCreateView.
        if (!(activity instanceof PullToRefreshCallback)) {
            throw new IllegalStateException("Activity must implement PushToRefresh.Callbacks");
        }

        mPullToRefreshCallBack = (PullToRefreshCallback) activity;
    }
}
