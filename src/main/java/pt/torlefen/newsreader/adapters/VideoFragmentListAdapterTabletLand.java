/*
 * Backs a landscape tablet list in which each video row shows two videos side by side, taken from
 * the item's first and second document, with ad rows mixed in by item type. Type 0 builds the
 * paired row, and types 1 and 2 go to AdManager with AdMob or Lusa priority. The left cell is
 * always filled, and the right cell is made invisible, keeping its space, when the item has no
 * second video. Each cell badges premium videos and, on tap, opens the subscription screen, the
 * player or a no-video alert. Ad settings are cached on first need and refreshed whenever
 * setCurrentSectionAndFeedData installs a new list.
 */
package pt.torlefen.newsreader.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sylario.android.utils.BlissNetworkUtils;
import com.sylario.android.views.TextViewPlus;
import com.sylario.android.volley.views.ScalingNetworkImageViewWithFading;
import com.google.gson.Gson;

import java.util.List;

import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.activities.AllNewsFeedActivity;
import pt.torlefen.newsreader.activities.SubscribeActivity;
import pt.torlefen.newsreader.activities.VideoPlayerActivity;
import pt.torlefen.newsreader.adapters.builders.objects.VideoFragmentListTabletLandItem;
import pt.torlefen.newsreader.adapters.holders.FragmentsVideosListHolderTabletLand;
import pt.torlefen.newsreader.models.AdModel;
import pt.torlefen.newsreader.models.DocumentVideo;
import pt.torlefen.newsreader.net.NetManager;
import pt.torlefen.newsreader.net.ads.AdManager;
import pt.torlefen.newsreader.net.ads.AdProviderPriorityType;
import pt.torlefen.newsreader.net.subscriptions.SubscriptionsManager;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;

public class VideoFragmentListAdapterTabletLand extends BaseAdapter {

	SharedPreferencesManager sharedPreferencesManager;
	{
		sharedPreferencesManager = SharedPreferencesManager.getInstance();
	}

	private LayoutInflater inflater;
	/**
	 * Each element is one list row. Its getType picks the row kind, and for video rows getV1 and
	 * getV2 give the left and right videos.
	 */
	private List<VideoFragmentListTabletLandItem> videoDocumentListForVideoAdapter;
	private Context context;
	
	/**
	 * Constructor
	 * @param context :  Context
	 * @param videoFragmentListTabletLandItemList : List of Video Documents
	 */
	public VideoFragmentListAdapterTabletLand(Context context, List<VideoFragmentListTabletLandItem> videoFragmentListTabletLandItemList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.videoDocumentListForVideoAdapter = videoFragmentListTabletLandItemList;
	}

	/**
	 * ListView reads this before getView to hand back a recycled view of the same kind, so each
	 * getType value must be 0, 1 or 2 to match getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		return videoDocumentListForVideoAdapter.get(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}
	@Override
	public int getCount() {
		return videoDocumentListForVideoAdapter.size();
	}

	@Override
	public Object getItem(int position) {
		return videoDocumentListForVideoAdapter.get(position);
	}

	/**
	 * All rows return 0, so ids cannot be used to tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View retView = convertView;
		
		// Types 0 to 2 each get their own view. Any other type returns the incoming convertView
		// unchanged.
		switch (getItemViewType(position)) {
		case 0: {
			retView = getTypeGeneral(position, convertView, parent);
			break;	
		}
		case 1: {
            retView = AdManager.getInstance().getAdListItemView(convertView, parent, position, getAdConfig(), AdProviderPriorityType.AdMob, context, inflater, videoDocumentListForVideoAdapter);
			break;
		}
		case 2: {
            retView = AdManager.getInstance().getAdListItemView(convertView, parent, position, getAdConfig(), AdProviderPriorityType.Lusa, context, inflater, videoDocumentListForVideoAdapter);
			break;
		}
		}

		return retView;
	}

	private View getTypeGeneral(final int position, View convertView, ViewGroup parent) {
		View retView = convertView;

		FragmentsVideosListHolderTabletLand holder = null;

		// Views are inflated and looked up only when nothing is recycled. Each cell's image, title
		// and badge are found inside that cell's own wrapper, and the holder is stored as the
		// row's tag for reuse.
		if (retView == null) {

			holder = new FragmentsVideosListHolderTabletLand();

			retView = inflater.inflate(R.layout.lusa_video_list_tablet_land_fragment_item_holder, parent, false);

			holder.itemWrapperL = retView.findViewById(R.id.lusa_general_tablet_list_item_holder_left);
			holder.imageL = (ScalingNetworkImageViewWithFading) holder.itemWrapperL.findViewById(R.id.lusa_list_fragment_holder_imageL);
			holder.titleL = (TextViewPlus) holder.itemWrapperL.findViewById(R.id.text_list_fragment_item_titleL);
            holder.premiumBannerL = (ImageView) holder.itemWrapperL.findViewById(R.id.premium_item_banner_left);

			holder.itemWrapperR = retView.findViewById(R.id.lusa_general_tablet_list_item_holder_right);
			holder.imageR = (ScalingNetworkImageViewWithFading) holder.itemWrapperR.findViewById(R.id.lusa_list_fragment_holder_imageR);
			holder.titleR = (TextViewPlus) holder.itemWrapperR.findViewById(R.id.text_list_fragment_item_titleR);
            holder.premiumBannerR = (ImageView) holder.itemWrapperR.findViewById(R.id.premium_item_banner_right);

			retView.setTag(holder);

		} else
			holder = (FragmentsVideosListHolderTabletLand) retView.getTag();

		// Binds only positions inside the current list. ListView asks only for positions below
		// getCount, which is this same size.
		if (position < videoDocumentListForVideoAdapter.size()) {
			
			// The left video is used without a null check, so every type-0 item must carry a first
			// video.
			final DocumentVideo currVideoDocumentL = videoDocumentListForVideoAdapter.get(position).getV1();
			
			String title = currVideoDocumentL.getHeadline();
			String imageUrl = currVideoDocumentL.getImageToDetails();

			holder.titleL.setText(title);

			((ScalingNetworkImageViewWithFading) holder.imageL).setImageUrl(imageUrl, NetManager.getImageLoader());


            // One subscription lookup feeds the badges of both cells. The click handlers ask
            // SubscriptionsManager again when tapped.
            SubscriptionsManager subMgr = SubscriptionsManager.getInstance();

            // The badge is hidden for free videos or subscribers and shown only for a locked video
            // with no subscription: free=false, subscribed=false gives VISIBLE. Skipping calls
            // when the visibility already matches avoids needless changes.
            if ((currVideoDocumentL.isAvailableForFreeAccess() || subMgr.isSubscribed()) && holder.premiumBannerL.getVisibility() != View.GONE)
                holder.premiumBannerL.setVisibility(View.GONE);
            if (!currVideoDocumentL.isAvailableForFreeAccess() && !subMgr.isSubscribed() && holder.premiumBannerL.getVisibility() != View.VISIBLE)
                holder.premiumBannerL.setVisibility(View.VISIBLE);
			
			// A new listener per binding captures this row's left video, so a recycled row opens
			// the video it currently shows.
			holder.itemWrapperL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

                    // Locked videos for non-subscribers open SubscribeActivity. All other taps go
                    // on to the network checks.
                    if (!currVideoDocumentL.isAvailableForFreeAccess() && !SubscriptionsManager.getInstance().isSubscribed()) {

                        Intent i = new Intent(context, SubscribeActivity.class);
                        context.startActivity(i);

                    } else {


                        // When offline or on a disallowed mobile link, the alert goes through a
                        // cast to AllNewsFeedActivity, so the adapter must be created with that
                        // activity as its context.
                        if (BlissNetworkUtils.isConnected(context)) {

                            // Wi-Fi always passes. On mobile data with the mobile-video preference
                            // off the test fails, and the mobile-data message is shown instead.
                            if (BlissNetworkUtils.isConnectedToWifi(context) || (BlissNetworkUtils.isConnectedToMobile(context) && SharedPreferencesManager.getInstance().canShowVideoInMobileNetwork())) {
                                Intent videoPlayer = new Intent(context, VideoPlayerActivity.class);

                                Gson gson = new Gson();
                                // The video reaches the player as JSON under the videoData key.
                                videoPlayer.putExtra("videoData", gson.toJson(currVideoDocumentL));
                                context.startActivity(videoPlayer);

                            } else {

                                ((AllNewsFeedActivity) context).showNoVideoAlert(context.getString(R.string.no_video_mobile_message_text));
                            }
                        } else {

                            ((AllNewsFeedActivity) context).showNoVideoAlert(context.getString(R.string.no_video_offline_message_text));
                        }

                    }
				}
			});
			
			// A null second video means this row has only a left cell.
			final DocumentVideo currVideoDocumentR = videoDocumentListForVideoAdapter.get(position).getV2();

			if (currVideoDocumentR != null) {
				// A recycled row may have had its right cell hidden by an earlier binding, so it
				// is made visible again before being filled.
				if(holder.itemWrapperR.getVisibility() != View.VISIBLE)
					holder.itemWrapperR.setVisibility(View.VISIBLE);
				
				
				String titleR = currVideoDocumentR.getHeadline();
				String imageUrlR = currVideoDocumentR.getImageToDetails();
	
				holder.titleR.setText(titleR);
				
				((ScalingNetworkImageViewWithFading) holder.imageR).setImageUrl(imageUrlR, NetManager.getImageLoader());

                // Same badge rule as the left cell, reusing the subMgr lookup from above.
                if ((currVideoDocumentR.isAvailableForFreeAccess() || subMgr.isSubscribed()) && holder.premiumBannerR.getVisibility() != View.GONE)
                    holder.premiumBannerR.setVisibility(View.GONE);
                if (!currVideoDocumentR.isAvailableForFreeAccess() && !subMgr.isSubscribed() && holder.premiumBannerR.getVisibility() != View.VISIBLE)
                    holder.premiumBannerR.setVisibility(View.VISIBLE);
				
				// This listener captures the right video, so the left and right cells of one row
				// open different videos.
				holder.itemWrapperR.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

                        // Same flow as the left cell: subscription gate first, then connectivity
                        // and the mobile-data preference decide between playing and an alert.
                        if (!currVideoDocumentR.isAvailableForFreeAccess() && !SubscriptionsManager.getInstance().isSubscribed()) {

                            Intent i = new Intent(context, SubscribeActivity.class);
                            context.startActivity(i);

                        } else {


                            if (BlissNetworkUtils.isConnected(context)) {

                                if (BlissNetworkUtils.isConnectedToWifi(context) || (BlissNetworkUtils.isConnectedToMobile(context) && SharedPreferencesManager.getInstance().canShowVideoInMobileNetwork())) {
                                    Intent videoPlayer = new Intent(context, VideoPlayerActivity.class);

                                    Gson gson = new Gson();
                                    videoPlayer.putExtra("videoData", gson.toJson(currVideoDocumentR));
                                    context.startActivity(videoPlayer);

                                } else {

                                    ((AllNewsFeedActivity) context).showNoVideoAlert(context.getString(R.string.no_video_mobile_message_text));
                                }
                            } else {

                                ((AllNewsFeedActivity) context).showNoVideoAlert(context.getString(R.string.no_video_offline_message_text));
                            }

                        }
					}
				});
				
			}
			else {
				
				// INVISIBLE rather than GONE keeps the empty right cell's space in the row layout.
				// Its title, image and listener keep whatever the last binding gave them.
				if(holder.itemWrapperR.getVisibility() != View.INVISIBLE)
					holder.itemWrapperR.setVisibility(View.INVISIBLE);
			}
			
		}

		return retView;
	}

	/**
	 * Keeps the given list by reference, fetches ad settings again so a previous empty result is
	 * retried, and tells the list to rebind its visible rows.
	 */
	public void setCurrentSectionAndFeedData(List<VideoFragmentListTabletLandItem> vidoeFeedDataList) {

        this.videoDocumentListForVideoAdapter = vidoeFeedDataList;
        loadNewAdConfig();
		notifyDataSetChanged();
	}

    /**
     * Ad settings shared by all ad rows. hasAdvertisement starts true so the first ad row triggers
     * a fetch.
     */
    AdModel adConfig;
    boolean hasAdvertisement = true;
    /**
     * Fetches only while nothing is cached and no empty result has been seen. After one null
     * result, every ad row gets null without a new AdManager call, until
     * setCurrentSectionAndFeedData resets it.
     */
    private AdModel getAdConfig(){

        if(adConfig == null && hasAdvertisement)
            loadNewAdConfig();

        return adConfig;
    }
    /**
     * Replaces the cache on every call and records whether any settings came back, which is what
     * gates later fetches in getAdConfig.
     */
    private void loadNewAdConfig(){

        adConfig = AdManager.getInstance().getBannerAdsHomeScreen();
        hasAdvertisement = adConfig != null;
    }
}
