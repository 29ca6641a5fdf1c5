/*
 * Feeds a list that mixes text news rows with ad rows, each entry of the supplied list carrying
 * its own row type. Type 0 is drawn here with headline, image and premium banner. Types 1 and 2
 * are handed to AdManager with AdMob or Lusa priority and the cached ad config. The current
 * section and feed data come from the SharedPreferencesManager singleton at construction and again
 * in setCurrentSectionAndFeedData, which also reloads the ad config and redraws the list. Tapping
 * a news row opens ArticleActivity with the section and the document's original feed position.
 */
package pt.torlefen.newsreader.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sylario.android.utils.BlissScreenUtils;
import com.sylario.android.views.TextViewPlus;
import com.sylario.android.volley.views.ScalingNetworkImageViewWithFading;

import java.util.LinkedList;
import java.util.List;

import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.activities.ArticleActivity;
import pt.torlefen.newsreader.adapters.builders.objects.TextFragmentListItem;
import pt.torlefen.newsreader.adapters.holders.FragmentsTextListHolder;
import pt.torlefen.newsreader.models.AdModel;
import pt.torlefen.newsreader.models.Categories;
import pt.torlefen.newsreader.models.DocumentText;
import pt.torlefen.newsreader.net.NetManager;
import pt.torlefen.newsreader.net.ads.AdManager;
import pt.torlefen.newsreader.net.ads.AdProviderPriorityType;
import pt.torlefen.newsreader.net.subscriptions.SubscriptionsManager;
import pt.torlefen.newsreader.utils.FeedData;
import pt.torlefen.newsreader.utils.LusaDeviceFilterUtils;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;

public class TextFragmentListAdapter extends BaseAdapter {

	/**
	 * Status
	 */
	boolean hasAdvertisement = true;
	
	/*
	 * Advertisements
	 */
	AdModel adConfig; // only considering one ad now

	/*
	 * Data
	 */
	private SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager
			.getInstance();
	private LayoutInflater inflater;
	private String section;
	private FeedData fData;
	/**
	 * The rows actually shown, ad rows included; its size and entry types drive getCount,
	 * getItemViewType and getView.
	 */
	private List<TextFragmentListItem> documentTextItemList;
	/**
	 * Documents of the current section, rebuilt by setTextDocumentList from the document IDs in
	 * the feed.
	 */
	private List<DocumentText> textDocumentList;

	/*
	 * Pointers
	 */
	private Context context;

	public TextFragmentListAdapter(Context context, List<TextFragmentListItem> documentTextItemList) {
		this.inflater = LayoutInflater.from(context);
		// Section and feed data must be set before setTextDocumentList runs, since it queries
		// fData by section.
		this.section = sharedPreferencesManager.getCurrentSection();
		this.fData = sharedPreferencesManager.getFeedData();
		this.context = context;
		
		this.documentTextItemList = documentTextItemList;

		// Setting textDocumentList
		setTextDocumentList();
	}

	@Override
	public int getItemViewType(int position) {
		// ListView requires each type to lie between 0 and getViewTypeCount() - 1, so entries may
		// only carry 0, 1 or 2.
		return documentTextItemList.get(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getCount() {
		return documentTextItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return documentTextItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; hasStableIds is not overridden, so BaseAdapter's false applies.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 0: news item, 1: AdMob ad, 2: Lusa ad
		switch (this.getItemViewType(position)) {
		case 0:
			convertView = getItemView(position, convertView, parent);
			break;
		case 1:
			// Ad rows receive the whole item list and the position; getAdConfig may hand over null
			// when no banner config is available.
			convertView = AdManager.getInstance().getAdListItemView(convertView,
					parent, position, getAdConfig(),
					AdProviderPriorityType.AdMob, context, inflater,
					documentTextItemList);
			break;

		case 2:
			convertView = AdManager.getInstance().getAdListItemView(convertView,
					parent, position, getAdConfig(),
					AdProviderPriorityType.Lusa, context, inflater,
					documentTextItemList);
			break;
		}

		return convertView;
	}

	private View getItemView(int position, View convertView, ViewGroup parent) {
		FragmentsTextListHolder holder = null;

		if (convertView == null) {
			holder = new FragmentsTextListHolder();

			convertView = inflater.inflate(
					R.layout.lusa_general_text_list_fragment_item_holder,
					parent, false);
			holder.image = (ScalingNetworkImageViewWithFading) convertView
					.findViewById(R.id.lusa_list_fragment_holder_image);

			if (context.getResources().getBoolean(R.bool.isTablet)) {
				holder.title = (TextViewPlus) convertView
						.findViewById(R.id.text_list_fragment_item_title);
			} else {
				holder.title = (TextViewPlus) convertView
						.findViewById(R.id.text_list_fragment_item_title);
			}
			holder.date = (TextViewPlus) convertView
					.findViewById(R.id.text_list_fragment_item_date);
			// The date view is hidden once at inflation and never shown again by this adapter.
			holder.date.setVisibility(View.GONE);
			
			holder.premiumBanner = (ImageView) convertView.findViewById(R.id.premium_item_banner);
			convertView.setTag(holder);
		} else {
			holder = (FragmentsTextListHolder) convertView.getTag();
		}

		final TextFragmentListItem currItem = documentTextItemList.get(position);
		DocumentText currentDoc = currItem.getDocumentText();
		String title = currentDoc.getHeadline();
		int paddingAndBorderHor = holder.image.getPaddingLeft()
				+ holder.image.getPaddingRight();
		// Images take a third of the screen width minus the image padding, halved on devices
		// flagged for low-resolution images. Example: 1080 px wide with 12 px padding per side
		// gives (1080 - 24) / 3 = 352 px, or 176 px.
		int maxWidthForImg = (this.getWidthOfScreen() - paddingAndBorderHor) / 3;
		
		String imgUrl = currentDoc.getImageURLByScreenPixels(LusaDeviceFilterUtils.maybeLowResolutionOfImages(context) ? maxWidthForImg/2 : maxWidthForImg);
		currentDoc.getReleaseDate();

		holder.title.setText(title);
		((ScalingNetworkImageViewWithFading) holder.image).setImageUrl(imgUrl,
				NetManager.getImageLoader());
		
		SubscriptionsManager sm = SubscriptionsManager.getInstance();
		// With the next check, the premium banner is visible only for a document that is not free
		// while the user is not subscribed. Both checks run on every bind because a recycled row
		// keeps the previous document's banner state.
		if ((currentDoc.isAvailableForFreeAccess() || sm.isSubscribed())
				&& holder.premiumBanner.getVisibility() != View.GONE){
				holder.premiumBanner.setVisibility(View.GONE);
			}
			
		if (!currentDoc.isAvailableForFreeAccess() && !sm.isSubscribed()
					&& holder.premiumBanner.getVisibility() != View.VISIBLE){
				holder.premiumBanner.setVisibility(View.VISIBLE);
			}
		/*
		 * Listener
		 */
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ArticleActivity.class);
				intent.putExtra("section", section);
				// Necessario pois mesmo com a filtragem da lista temos de
				// passar o
				// index original para lermos do feedData no ArticleActivity
				intent.putExtra("position", currItem.getOriginalDocumentPosition());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * getter and setters
	 */

	private void setTextDocumentList() {
		// Get IDs of all documents in the section
		List<Integer> docsOfSection = fData
				.getAllDocumentsFromASectionOfACategory(Categories.Text,
						section);
		// Real text documents object from Ids
		textDocumentList = new LinkedList<DocumentText>();
		// Each ID is resolved through fData and cast to DocumentText, so the section is expected
		// to hold only text documents.
		for (Integer docId : docsOfSection) {
			textDocumentList.add((DocumentText) fData.getDocument(docId));
		}
	}

	public void setCurrentSectionAndFeedData(
			List<TextFragmentListItem> documentTextItemList) {
		// Feed data and section are reread before rebuilding the document list, which depends on
		// both.
		this.fData = sharedPreferencesManager.getFeedData();
		this.section = sharedPreferencesManager.getCurrentSection();
		this.documentTextItemList = documentTextItemList;
		
		setTextDocumentList();
		// Reloading here also retries a config that was null before, which getAdConfig alone no
		// longer does once hasAdvertisement is false.
		loadNewAdConfig();
		
		this.notifyDataSetChanged();
	}

	/**
	 * AdManager might return NULL!
	 * 
	 * @return
	 */
	private AdModel getAdConfig() {
		// Lazy load: a null result sets hasAdvertisement to false, so later ad rows get null
		// without asking AdManager again until setCurrentSectionAndFeedData reloads.
		if (adConfig == null && hasAdvertisement) {
			loadNewAdConfig();
		}
		return adConfig;
	}

	/**
	 * There was an advertisement provider change
	 */
	private void loadNewAdConfig() {
		adConfig = AdManager.getInstance().getBannerAdsHomeScreen();
		hasAdvertisement = adConfig != null;
	}

	public List<TextFragmentListItem> getDocumentTextItemList() {
		// Returns the same list object the adapter renders, so changes made through it need
		// notifyDataSetChanged to appear.
		return documentTextItemList;
	}

	private int getWidthOfScreen() {
		return BlissScreenUtils.getScreenWidth(context);
	}

}
