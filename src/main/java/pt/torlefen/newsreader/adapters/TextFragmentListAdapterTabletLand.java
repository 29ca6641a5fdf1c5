/*
 * Lays out the text news list for landscape tablets as rows of two documents, the left one (T1)
 * always and the right one (T2) only when present. Each entry carries a row type: type 0 is drawn
 * by getTypeGeneral, while types 1 and 2 are delegated to AdManager with AdMob or Lusa priority
 * and the lazily cached ad config. Section and feed data come from SharedPreferencesManager at
 * construction and in setCurrentSectionAndFeedData, which also reloads the ad config and redraws
 * the list. Each half of a row opens ArticleActivity with the section and that document's original
 * feed position.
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

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import pt.torlefen.newsreader.LusaApp;
import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.activities.ArticleActivity;
import pt.torlefen.newsreader.adapters.builders.objects.TextFragmentListTabletLandItem;
import pt.torlefen.newsreader.adapters.holders.FragmentsTextListHolderTabletLand;
import pt.torlefen.newsreader.models.AdModel;
import pt.torlefen.newsreader.models.Categories;
import pt.torlefen.newsreader.models.DocumentText;
import pt.torlefen.newsreader.net.NetManager;
import pt.torlefen.newsreader.net.ads.AdManager;
import pt.torlefen.newsreader.net.ads.AdProviderPriorityType;
import pt.torlefen.newsreader.net.subscriptions.SubscriptionsManager;
import pt.torlefen.newsreader.utils.DateHelper;
import pt.torlefen.newsreader.utils.FeedData;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;

public class TextFragmentListAdapterTabletLand extends BaseAdapter {

	/**
	 * Status
	 */
	boolean hasAdvertisement = true;
	
	
	/*
	 * Advertisements
	 */
	AdModel adConfig;

	/*
	 * Data
	 */
	private SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.getInstance();
	private String section;
	private FeedData fData;
	private LayoutInflater inflater;
	/**
	 * The rows shown, ad rows included; each news entry pairs up to two documents with their
	 * original positions in the feed.
	 */
	private List<TextFragmentListTabletLandItem> textDocumentListForTextAdapter;
	/**
	 * Documents of the current section, rebuilt from the feed's document IDs by
	 * setTextDocumentList.
	 */
	private List<DocumentText> textDocumentList;

	/*
	 * Pointers
	 */
	private Context context;

	/*
	 * Constructor
	 */
	public TextFragmentListAdapterTabletLand(Context context,
			List<TextFragmentListTabletLandItem> textDocumentListForTextAdapter) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Section and fData must be set before setTextDocumentList, which queries the feed by
		// section.
		this.section = sharedPreferencesManager.getCurrentSection();
		this.fData = sharedPreferencesManager.getFeedData();
		
		this.textDocumentListForTextAdapter = textDocumentListForTextAdapter;
		
		setTextDocumentList();
	}

	/*
	 * Type
	 */
	@Override
	public int getItemViewType(int position) {
		// ListView requires types below getViewTypeCount(), so entries may only carry 0, 1 or 2.
		return textDocumentListForTextAdapter.get(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getCount() {
		return textDocumentListForTextAdapter.size();
	}

	@Override
	public Object getItem(int position) {
		return textDocumentListForTextAdapter.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0; stable ids are not declared.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 0: news row, 1: AdMob ad, 2: Lusa ad
		switch (this.getItemViewType(position)) {
		case 0:
			convertView = getTypeGeneral(position, convertView, parent);
			break;

		case 1:
			convertView = AdManager.getInstance().getAdListItemView(convertView, parent,
					position, getAdConfig(), AdProviderPriorityType.AdMob,
					context, inflater, textDocumentListForTextAdapter);
			break;

		case 2:
			convertView = AdManager.getInstance().getAdListItemView(convertView, parent,
					position, getAdConfig(), AdProviderPriorityType.Lusa,
					context, inflater, textDocumentListForTextAdapter);
			break;
		}
		return convertView;
	}

	/**
	 * **General ListView Text Item (=Row)**
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getTypeGeneral(int position, View convertView, ViewGroup parent) {

		FragmentsTextListHolderTabletLand holder = null;

		if (convertView == null) {
			holder = new FragmentsTextListHolderTabletLand();

			// One inflated view holds both halves; lookups are scoped to each wrapper, whose child
			// IDs carry an L or R suffix.
			convertView = inflater
					.inflate(
							R.layout.lusa_general_text_list_fragment_tablet_land_item_holder,
							parent, false);

			// Left List Item
			holder.itemWrapperL = convertView
					.findViewById(R.id.lusa_general_tablet_list_item_holder_left);
			holder.imageL = (ScalingNetworkImageViewWithFading) holder.itemWrapperL
					.findViewById(R.id.lusa_list_fragment_holder_imageL);
			holder.titleL = (TextViewPlus) holder.itemWrapperL
					.findViewById(R.id.text_list_fragment_item_titleL);
			holder.dateL = (TextViewPlus) holder.itemWrapperL
					.findViewById(R.id.text_list_fragment_item_dateL);
			// Dates are hidden at inflation, although each bind still fills their text.
			holder.dateL.setVisibility(View.GONE);
			holder.premiumBannerL = (ImageView) holder.itemWrapperL
					.findViewById(R.id.premium_item_banner_left);

			// Right List Item
			holder.itemWrapperR = convertView
					.findViewById(R.id.lusa_general_tablet_list_item_holder_right);
			holder.imageR = (ScalingNetworkImageViewWithFading) holder.itemWrapperR
					.findViewById(R.id.lusa_list_fragment_holder_imageR);
			holder.titleR = (TextViewPlus) holder.itemWrapperR
					.findViewById(R.id.text_list_fragment_item_titleR);
			holder.dateR = (TextViewPlus) holder.itemWrapperR
					.findViewById(R.id.text_list_fragment_item_dateR);
			holder.dateR.setVisibility(View.GONE);
			holder.premiumBannerR = (ImageView) holder.itemWrapperR
					.findViewById(R.id.premium_item_banner_right);
			
			
			convertView.setTag(holder);
		} else {
			holder = (FragmentsTextListHolderTabletLand) convertView.getTag();
		}

		// getCount returns this list's size, so positions from the ListView pass; otherwise the
		// view is returned with its previous content.
		if (position < textDocumentListForTextAdapter.size()) {
			final TextFragmentListTabletLandItem currentItem = textDocumentListForTextAdapter
					.get(position);
			DocumentText currentDoc = currentItem.getT1();
			String title = currentDoc.getHeadline();
			int paddingAndBorderHor = holder.imageL.getPaddingLeft()
					+ holder.imageL.getPaddingRight();
			// Each image gets a fifth of the screen width minus that image's horizontal padding.
			// Example: 1920 px wide with 10 px padding per side gives (1920 - 20) / 5 = 380 px;
			// unlike the phone list, there is no low-resolution halving.
			int maxWidthForImg = (this.getWidthOfScreen() - paddingAndBorderHor) / 5;
			String imgUrl = currentDoc
					.getImageURLByScreenPixels(maxWidthForImg);
			Date date = currentDoc.getReleaseDate();
			holder.titleL.setText(title);
			((ScalingNetworkImageViewWithFading) holder.imageL).setImageUrl(imgUrl,
					NetManager.getImageLoader());

			// The date text is the relative time since release, formatted with the application
			// context.
			holder.dateL.setText(DateHelper.getTimeSincePost(LusaApp.getContext(), date));
			
			
			SubscriptionsManager sm = SubscriptionsManager.getInstance();
			// With the next check, the left banner shows only for a non-free document while the
			// user is not subscribed. Both checks run on every bind because the holder may come
			// from another row.
			if ((currentDoc.isAvailableForFreeAccess() || sm.isSubscribed())
					&& holder.premiumBannerL.getVisibility() != View.GONE){
					holder.premiumBannerL.setVisibility(View.GONE);
				}
				
			if (!currentDoc.isAvailableForFreeAccess() && !sm.isSubscribed()
						&& holder.premiumBannerL.getVisibility() != View.VISIBLE){
					holder.premiumBannerL.setVisibility(View.VISIBLE);
				}
			
			/*
			 * Left Listener
			 */
			holder.itemWrapperL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ArticleActivity.class);
					intent.putExtra("section", section);
					// Necessario pois mesmo com a filtragem da lista temos de
					// passar o
					// index original para lermos do feedData no ArticleActivity
					intent.putExtra("position", currentItem.getOriginalT1Position());
					context.startActivity(intent);
				}
			});

			/*
			 * **Right ListView Text Item (=Row)**
			 */
			DocumentText t2 = textDocumentListForTextAdapter.get(position).getT2();
			if (t2 != null) {
				// A recycled row may have its right half hidden from an earlier one-document row,
				// so it is made visible again here.
				if (holder.itemWrapperR.getVisibility() != View.VISIBLE) {
					holder.itemWrapperR.setVisibility(View.VISIBLE);
				}
				title = t2.getHeadline();
				paddingAndBorderHor = holder.imageR.getPaddingLeft()
						+ holder.imageR.getPaddingRight();
				// Recomputed with the right image's own padding, using the same one-fifth rule.
				maxWidthForImg = (this.getWidthOfScreen() - paddingAndBorderHor) / 5;
				imgUrl = t2.getImageURLByScreenPixels(maxWidthForImg);
				date = t2.getReleaseDate();
				holder.titleR.setText(title);
				((ScalingNetworkImageViewWithFading) holder.imageR).setImageUrl(imgUrl,
						NetManager.getImageLoader());
				holder.dateR.setText(DateHelper.getTimeSincePost(LusaApp.getContext(), date));
				
				// Same banner rule as the left half, reusing the subscription state read above.
				if ((t2.isAvailableForFreeAccess() || sm.isSubscribed()) && holder.premiumBannerR.getVisibility() != View.GONE){
						holder.premiumBannerR.setVisibility(View.GONE);
					}
						
				if (!t2.isAvailableForFreeAccess() && !sm.isSubscribed() && holder.premiumBannerR.getVisibility() != View.VISIBLE){
							holder.premiumBannerR.setVisibility(View.VISIBLE);
					}
				 
				/*
				 * Right Listener
				 */
				holder.itemWrapperR.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,	ArticleActivity.class);
						intent.putExtra("section", section);
						// Necessario pois mesmo com a filtragem da lista
						// temos de passar o
						// index original para lermos do feedData no
						// ArticleActivity
						intent.putExtra("position", currentItem.getOriginalT2Position());
						context.startActivity(intent);

					}
				});
			} else {
				// INVISIBLE rather than GONE keeps the empty right half taking up its space in the
				// row, and an invisible view receives no taps.
				if (holder.itemWrapperR.getVisibility() != View.INVISIBLE) {
					holder.itemWrapperR.setVisibility(View.INVISIBLE);
				}
			}
		}
		return convertView;
	}

	/**
	 * getters and setters
	 */
	public void setCurrentSectionAndFeedData(List<TextFragmentListTabletLandItem> textDocumentListForTextAdapter) {
		this.fData = sharedPreferencesManager.getFeedData();
		this.section = sharedPreferencesManager.getCurrentSection();

		this.textDocumentListForTextAdapter = textDocumentListForTextAdapter;
		// The ad config is reloaded unconditionally, so a provider that returned null before is
		// asked again.
		loadNewAdConfig();

		setTextDocumentList();
		this.notifyDataSetChanged();
	}

	private void setTextDocumentList() {
		// Get IDs of all documents in the section
		List<Integer> docsOfSection = fData
				.getAllDocumentsFromASectionOfACategory(Categories.Text,
						section);
		// Real documents object of those IDs
		textDocumentList = new LinkedList<DocumentText>();
		for (Integer docId : docsOfSection) {
			textDocumentList.add((DocumentText) fData.getDocument(docId));
		}
	}

	/**
	 * AdManager might return NULL!
	 * 
	 * @return
	 */
	private AdModel getAdConfig() {
		// Lazy load: after a null result hasAdvertisement is false, so ad rows get null without
		// asking AdManager again until setCurrentSectionAndFeedData reloads.
		if (adConfig == null && hasAdvertisement) {
			loadNewAdConfig();
		}
		return adConfig;
	}

	/**
	 * There was an advertisement provider change
	 */
	private void loadNewAdConfig() {
		// Only first ad
		adConfig = AdManager.getInstance().getBannerAdsHomeScreen();
		// hasAdvertisement records whether the last load found a config; false stops getAdConfig
		// from retrying.
		hasAdvertisement = adConfig != null;		
	}

	private int getWidthOfScreen() {
		return BlissScreenUtils.getScreenWidth(context);
	}

}
