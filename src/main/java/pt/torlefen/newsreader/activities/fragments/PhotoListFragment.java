/*
 * Lists the photo documents of the section stored in SharedPreferencesManager. The section and
 * FeedData are read when the fragment is constructed and read again when restoring from saved
 * state or when setCurrentSectionAndFeedData is called. onCreateView gives the pull-to-refresh
 * layout to the host activity and picks the tablet-landscape adapter or the portrait adapter from
 * the isTabletLandscape resource. Both item lists come from the same id lookup and are built by
 * the builder class.
 */
package pt.torlefen.newsreader.activities.fragments;

import android.app.Activity;
import android.content.res.Configuration;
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
import pt.torlefen.newsreader.adapters.PhotoFragmentListAdapter;
import pt.torlefen.newsreader.adapters.PhotoFragmentListAdapterTabletLand;
import pt.torlefen.newsreader.adapters.builders.FragmentListItemsBuilderForPortratisAndTabletLands;
import pt.torlefen.newsreader.adapters.builders.objects.PhotoFragmentListItem;
import pt.torlefen.newsreader.adapters.builders.objects.PhotoFragmentListTabletLandItem;
import pt.torlefen.newsreader.callbacks.PullToRefreshCallback;
import pt.torlefen.newsreader.models.Categories;
import pt.torlefen.newsreader.models.DocumentPhoto;
import pt.torlefen.newsreader.utils.FeedData;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;

import uk.co.senab.actionbarpulltorefresh.library.BlissPullToRefreshLayout;

/**
 * Fragment listing the photos of the current section.
 */

public class PhotoListFragment extends ListFragment {

	/**
	 * True only between onCreateView and onDestroyView, so scrollTop touches the list view only
	 * while it exists.
	 */
	boolean isCreated;
	LinearLayout listLayout;
	PullToRefreshCallback mPullToRefreshCallBack;
	PullToRefreshCallback dummyRefreshCallback = new PullToRefreshCallback() {

		@Override
		public void attachCallBack(BlissPullToRefreshLayout layout) {
		}

	};

	/**
	 * These fields are initialized at construction from the singleton, before any lifecycle method
	 * runs.
	 */
	private SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.getInstance();
	private FeedData fData = sharedPreferencesManager.getFeedData();

	private String section = sharedPreferencesManager.getCurrentSection();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// If exist bundle then update sectionChosen
		if (savedInstanceState != null) {
			fData = sharedPreferencesManager.getFeedData();
			section = sharedPreferencesManager.getCurrentSection();
		}

		final View content = inflater.inflate(R.layout.lusa_news_feed_general_list_fragment, container, false);
		final ListView viewList = (ListView) content.findViewById(android.R.id.list);
		BlissPullToRefreshLayout ptrLayout = (BlissPullToRefreshLayout) content.findViewById(R.id.ptr_layout);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			viewList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		// Requires onAttach to have run, since this field is set only there.
		mPullToRefreshCallBack.attachCallBack(ptrLayout);
		if (!this.getResources().getBoolean(R.bool.isTabletLandscape)) {

			PhotoFragmentListAdapter adapter = new PhotoFragmentListAdapter(getActivity(), getItemsListForAllPortraits());
			setListAdapter(adapter);
		} else {
			List<PhotoFragmentListTabletLandItem> datasource = getItemsListForTabletLand();

			PhotoFragmentListAdapterTabletLand adapter = new PhotoFragmentListAdapterTabletLand(getActivity(), datasource);
			setListAdapter(adapter);
		}
		isCreated = true;
		return content;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// Only tablets switch adapters, because phones use the portrait adapter in both
		// orientations. Android calls this only for changes the activity handles itself, and the
		// resources then reflect the new configuration.
		if (this.getResources().getBoolean(R.bool.isTablet)) {

			if (!this.getResources().getBoolean(R.bool.isTabletLandscape)) {

				PhotoFragmentListAdapter adapter = new PhotoFragmentListAdapter(getActivity(), getItemsListForAllPortraits());
				setListAdapter(adapter);
			} else {

				List<PhotoFragmentListTabletLandItem> datasource = getItemsListForTabletLand();

				PhotoFragmentListAdapterTabletLand adapter = new PhotoFragmentListAdapterTabletLand(getActivity(), datasource);

				setListAdapter(adapter);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof PullToRefreshCallback)) {
			throw new IllegalStateException("Activity must implement PushToRefresh.Callbacks");
		}

		mPullToRefreshCallBack = (PullToRefreshCallback) activity;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Rereads the section and data, then feeds new items to the existing adapter. The cast is
	 * chosen by the current orientation flag, so it must match the adapter type set by
	 * onCreateView or onConfigurationChanged. Without an adapter, only the fields change.
	 */
	public void setCurrentSectionAndFeedData() {
		section = sharedPreferencesManager.getCurrentSection();
		fData = sharedPreferencesManager.getFeedData();

		if (this.getListAdapter() != null) {

			if (!this.getResources().getBoolean(R.bool.isTabletLandscape)) {

				((PhotoFragmentListAdapter) this.getListAdapter()).setCurrentSectionAndFeedData(getItemsListForAllPortraits());

			} else {

				((PhotoFragmentListAdapterTabletLand) this.getListAdapter()).setCurrentSectionAndFeedData(getItemsListForTabletLand());

			}
			scrollTop();
		}
	}

	public void scrollTop() {
		// Used isCreated because after destroying view can not access to
		// fragment ID
		if (isCreated) {
			getListView().setSelection(0);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isCreated = false;
	}

	private List<PhotoFragmentListTabletLandItem> getItemsListForTabletLand() {
		// Looks up the ids of the Photo category in the section and casts each document to
		// DocumentPhoto, so every id must refer to a photo document. The LinkedList keeps the ids'
		// order.
		List<Integer> itemsIds = fData.getAllDocumentsFromASectionOfACategory(Categories.Photo, section);
		List<DocumentPhoto> documentsList = new LinkedList<DocumentPhoto>();

		for (Integer id : itemsIds) {
			documentsList.add((DocumentPhoto) fData.getDocument(id));
		}

		return FragmentListItemsBuilderForPortratisAndTabletLands.constructListForPhotoFragmentListAdapterLand(documentsList);
	}

	private List<PhotoFragmentListItem> getItemsListForAllPortraits() {
		// Same lookup as the tablet-landscape list, but built into portrait list items.
		List<Integer> itemsIds = fData.getAllDocumentsFromASectionOfACategory(Categories.Photo, section);
		List<DocumentPhoto> documentsList = new LinkedList<DocumentPhoto>();

		for (Integer id : itemsIds) {
			documentsList.add((DocumentPhoto) fData.getDocument(id));
		}

		return FragmentListItemsBuilderForPortratisAndTabletLands.constructListForPhotoFragmentListAdapterPortraits(documentsList);
	}
}
