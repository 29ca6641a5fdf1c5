/*
 * Lists the text documents of the current section with pull-to-refresh. Feed data and section are
 * read from the SharedPreferencesManager singleton when the fragment is constructed, and read
 * again on state restore and in setCurrentSectionAndFeedData. Each rebuild looks up the document
 * indexes for the Text category in that section and fetches each DocumentText. A builder then
 * turns them into portrait or tablet-landscape items, chosen by the isTabletLandscape resource.
 * The hosting activity must implement PullToRefreshCallback: onAttach stores it and onCreateView
 * hands it the refresh layout. isCreated is true only between onCreateView and onDestroyView, and
 * it limits scrollTop to that window.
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
import android.widget.ListView;

import java.util.LinkedList;
import java.util.List;

import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.adapters.TextFragmentListAdapter;
import pt.torlefen.newsreader.adapters.TextFragmentListAdapterTabletLand;
import pt.torlefen.newsreader.adapters.builders.FragmentListItemsBuilderForPortratisAndTabletLands;
import pt.torlefen.newsreader.adapters.builders.objects.TextFragmentListItem;
import pt.torlefen.newsreader.adapters.builders.objects.TextFragmentListTabletLandItem;
import pt.torlefen.newsreader.callbacks.PullToRefreshCallback;
import pt.torlefen.newsreader.models.Categories;
import pt.torlefen.newsreader.models.DocumentText;
import pt.torlefen.newsreader.utils.FeedData;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;

import uk.co.senab.actionbarpulltorefresh.library.BlissPullToRefreshLayout;

public class TextListFragment extends ListFragment {


    private SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.getInstance();

    /**
     * Field initializers run in declaration order at construction, so this depends on
     * sharedPreferencesManager above and captures the feed as it is at that moment.
     */
    private FeedData fData = sharedPreferencesManager.getFeedData();
    private String section = sharedPreferencesManager.getCurrentSection();

    boolean isCreated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On recreation the values are read again from preferences instead of the bundle, since
        // onSaveInstanceState adds nothing of its own.
        if (savedInstanceState != null){
            fData = sharedPreferencesManager.getFeedData();
            section = sharedPreferencesManager.getCurrentSection();
        }

        View result = inflater.inflate(R.layout.lusa_news_feed_text_list_fragment, container, false);

        // setOverScrollMode exists only from API level 9, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            ((ListView) result.findViewById(android.R.id.list)).setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        BlissPullToRefreshLayout mPullToRefreshLayout = (BlissPullToRefreshLayout) result.findViewById(R.id.ptr_layout);

        // onAttach runs before onCreateView and throws if the activity lacks the interface, so
        // this field is set here.
        mPullToRefreshCallBack.attachCallBack(mPullToRefreshLayout);


        // The adapter class chosen here must match the instanceof checks in
        // setCurrentSectionAndFeedData, or later section changes will not update the list.
        if (!getResources().getBoolean(R.bool.isTabletLandscape)) {
            TextFragmentListAdapter adapter = new TextFragmentListAdapter(getActivity(), getItemsListForAllPortraits());
            setListAdapter(adapter);
        } else {
            List<TextFragmentListTabletLandItem> items = getItemsListForTabletLand();
            TextFragmentListAdapterTabletLand adapter = new TextFragmentListAdapterTabletLand(getActivity(), items);
            setListAdapter(adapter);
        }

        isCreated = true;

        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The adapter is rebuilt only when isTablet is true; otherwise the current adapter and its
        // items stay as they are.
        if (getResources().getBoolean(R.bool.isTablet)) {

            if (!getResources().getBoolean(R.bool.isTabletLandscape)) {
                setListAdapter(new TextFragmentListAdapter(getActivity(), getItemsListForAllPortraits()));
            } else {
                    List<TextFragmentListTabletLandItem> items = getItemsListForTabletLand();
                    TextFragmentListAdapterTabletLand adapter = new TextFragmentListAdapterTabletLand(getActivity(), items);
                    setListAdapter(adapter);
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
        // Before any view exists, only the fields are updated, and the next onCreateView builds
        // the list from them.
        if (getListAdapter() != null) {
            if (!getResources().getBoolean(R.bool.isTabletLandscape)) {
                // If the adapter is of the other layout's type, its items are left unchanged, but
                // the list still scrolls to the top.
                if (getListAdapter() instanceof TextFragmentListAdapter) {
                    ((TextFragmentListAdapter) getListAdapter()).setCurrentSectionAndFeedData(getItemsListForAllPortraits());
                }

            } else {

                if (getListAdapter() instanceof TextFragmentListAdapterTabletLand) {
                    ((TextFragmentListAdapterTabletLand) getListAdapter()).setCurrentSectionAndFeedData(getItemsListForTabletLand());
                }
            }
            scrollTop();
        }
    }

    public void scrollTop(){
        // getListView in ListFragment needs the content view to exist, so this call is skipped
        // before creation and after destruction.
        if (isCreated){
            getListView().setSelection(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCreated = false;
    }

    private List<TextFragmentListTabletLandItem> getItemsListForTabletLand() {

        // The cast below assumes that every index returned for the Text category refers to a
        // DocumentText.
        List<Integer> indexesToDocuments = fData.getAllDocumentsFromASectionOfACategory(Categories.Text, section);

        List<DocumentText> textList = new LinkedList<DocumentText>();

        // The loop keeps the index order, and an empty section gives the builder an empty list.
        for (Integer index : indexesToDocuments) {
            textList.add((DocumentText) fData.getDocument(index));
        }
        return FragmentListItemsBuilderForPortratisAndTabletLands.constructListForTextFragmentListAdapterLand(textList);
    }

    private List<TextFragmentListItem> getItemsListForAllPortraits() {

        List<Integer> indexesToDocuments = fData.getAllDocumentsFromASectionOfACategory(Categories.Text, section);

        List<DocumentText> textList = new LinkedList<DocumentText>();

        for (Integer index : indexesToDocuments) {
            textList.add((DocumentText) fData.getDocument(index));
        }
        return FragmentListItemsBuilderForPortratisAndTabletLands.constructListForTextFragmentListAdapterPortraits(textList);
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

        // Fails fast when the activity cannot receive the refresh layout in onCreateView.
        if (!(activity instanceof PullToRefreshCallback)) {
            throw new IllegalStateException("Activity must implement PushToRefresh.Callbacks");
        }

        mPullToRefreshCallBack = (PullToRefreshCallback) activity;
    }

}
