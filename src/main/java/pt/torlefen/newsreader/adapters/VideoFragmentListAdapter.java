/*
 * Feeds a list view with video rows mixed with ad rows, choosing the row kind from each item's
 * type: 0 builds a video row with a title, an image and a premium badge, while 1 and 2 hand the
 * row to AdManager with AdMob or Lusa priority. Ad settings are fetched from AdManager on first
 * need and cached in adConfig until setCurrentSectionAndFeedData swaps the list, fetches them
 * again and asks the list to redraw. Tapping a video row sends the user to the subscription
 * screen, the player or a no-video alert, depending on subscription and network state.
 */
package pt.torlefen.newsreader.adapters;

import android.app.AlertDialog;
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
import pt.torlefen.newsreader.adapters.builders.objects.VideoFragmentListItem;
import pt.torlefen.newsreader.adapters.holders.FragmentsVideosListHolder;
import pt.torlefen.newsreader.models.AdModel;
import pt.torlefen.newsreader.models.DocumentVideo;
import pt.torlefen.newsreader.net.NetManager;
import pt.torlefen.newsreader.net.ads.AdManager;
import pt.torlefen.newsreader.net.ads.AdProviderPriorityType;
import pt.torlefen.newsreader.net.subscriptions.SubscriptionsManager;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;

public class VideoFragmentListAdapter extends BaseAdapter {
	
	SharedPreferencesManager sharedPreferencesManager;

	private LayoutInflater inflater;
	private List<VideoFragmentListItem> videoFragmentListItemList;
	private Context context;
    private AlertDialog noVideoAlert;
    /**
     * Starts true so the first getAdConfig call fetches. It turns false once a fetch returns no ad
     * settings, which stops getAdConfig from asking AdManager again for every ad row.
     */
    boolean hasAdvertisement = true;
	{
		sharedPreferencesManager = SharedPreferencesManager.getInstance();
	}

	public VideoFragmentListAdapter(Context context, List<VideoFragmentListItem> videoFragmentListItemList) {
		inflater = LayoutInflater.from(context);
		this.videoFragmentListItemList = videoFragmentListItemList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return videoFragmentListItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoFragmentListItemList.get(position);
	}

	/**
	 * ListView keeps one pool of recycled views per type, and every value getType returns must lie
	 * between 0 and this count minus one. Here types 0, 1 and 2 are handled.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return videoFragmentListItemList.get(position).getType();
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View retView = convertView;

		// Type 0 is a video row. Types 1 and 2 are ad rows that differ only in the provider
		// priority passed to AdManager. Any other type returns convertView as it came in.
		switch (getItemViewType(position)) {
		case 0: {
			retView = getTypeGeneral(position, convertView, parent);
			break;
		}
		case 1: {
            retView = AdManager.getInstance().getAdListItemView(convertView, parent, position, getAdConfig(), AdProviderPriorityType.AdMob, context, inflater, videoFragmentListItemList);
			break;
		}
		case 2: {
            retView = AdManager.getInstance().getAdListItemView(convertView, parent, position, getAdConfig(), AdProviderPriorityType.Lusa, context, inflater, videoFragmentListItemList);
			break;
		}
		}

		return retView;
	}

	private View getTypeGeneral(final int position, View convertView, ViewGroup parent) {
		View retView = convertView;

		FragmentsVideosListHolder holder = null;

		// A null convertView means there is no recycled row, so a new row is inflated and its
		// child views are cached in a holder set as the tag. Otherwise the recycled row's holder
		// is reused, which relies on type-0 rows only receiving recycled type-0 views.
		if (retView == null) {
			holder = new FragmentsVideosListHolder();

			retView = inflater.inflate(R.layout.lusa_video_list_fragment_item_holder, parent, false);
			holder.title = (TextViewPlus) retView.findViewById(R.id.text_list_fragment_item_title);
			holder.image = (ScalingNetworkImageViewWithFading) retView.findViewById(R.id.lusa_list_fragment_holder_image);

            holder.premiumBanner = (ImageView) retView.findViewById(R.id.premium_item_banner);
			retView.setTag(holder);
		} else
			holder = (FragmentsVideosListHolder) retView.getTag();

		final VideoFragmentListItem currItem = videoFragmentListItemList.get(position);

		// A null item leaves the row's views and listener as a recycled view last had them.
		if (currItem != null) {
			final DocumentVideo videoDoc = currItem.getVideoDoc();
			String title = videoDoc.getHeadline();
			String imageUrl = videoDoc.getImageToDetails();

			holder.title.setText(title);

			((ScalingNetworkImageViewWithFading) holder.image).setImageUrl(imageUrl, NetManager.getImageLoader());


            SubscriptionsManager subMgr = SubscriptionsManager.getInstance();

            // The two tests are exact opposites. The badge is hidden when the video is free or the
            // user is subscribed, and shown only when neither holds: free=false and
            // subscribed=false gives VISIBLE. The current-visibility checks skip calls that would
            // change nothing.
            if ((videoDoc.isAvailableForFreeAccess() || subMgr.isSubscribed()) && holder.premiumBanner.getVisibility() != View.GONE)
                holder.premiumBanner.setVisibility(View.GONE);
            if (!videoDoc.isAvailableForFreeAccess() && !subMgr.isSubscribed() && holder.premiumBanner.getVisibility() != View.VISIBLE)
                holder.premiumBanner.setVisibility(View.VISIBLE);

			
			// Each binding sets a new listener that captures this position's item, so a recycled
			// row opens the video it now shows.
			retView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

                    // Access is checked again at tap time rather than bind time, so a subscription
                    // bought after the row was drawn takes effect without a redraw.
                    DocumentVideo videoDoc = currItem.getVideoDoc();
                    if (!videoDoc.isAvailableForFreeAccess() && !SubscriptionsManager.getInstance().isSubscribed()) {

                        Intent i = new Intent(context, SubscribeActivity.class);
                        context.startActivity(i);
                    } else {


                        // The alert branches cast context to AllNewsFeedActivity, so this adapter
                        // must be built with that activity or a tap throws ClassCastException.
                        if (BlissNetworkUtils.isConnected(context)) {

                            // Wi-Fi always plays. Mobile data plays only when the user preference
                            // allows it, so mobile data with the preference off shows the
                            // mobile-data message.
                            if (BlissNetworkUtils.isConnectedToWifi(context) || (BlissNetworkUtils.isConnectedToMobile(context) && SharedPreferencesManager.getInstance().canShowVideoInMobileNetwork())) {
                                Intent videoPlayer = new Intent(context, VideoPlayerActivity.class);

                                Gson gson = new Gson();
                                // The player receives the whole video document as a JSON string
                                // under the videoData extra.
                                videoPlayer.putExtra("videoData", gson.toJson(videoDoc));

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


		return retView;
	}

	/**
	 * Keeps the given list by reference and fetches ad settings again, so hasAdvertisement gets a
	 * fresh chance even after an earlier empty fetch. Then every visible row is rebound.
	 */
	public void setCurrentSectionAndFeedData(List<VideoFragmentListItem> vidoeFeedDataList) {

		this.videoFragmentListItemList = vidoeFeedDataList;

        loadNewAdConfig();

		notifyDataSetChanged();

	}

    private void loadNewAdConfig(){

        adConfig = AdManager.getInstance().getBannerAdsHomeScreen();
        hasAdvertisement = adConfig != null;
    }

    AdModel adConfig;
    /**
     * Loads only while adConfig is null and hasAdvertisement is true. If that load returns null,
     * hasAdvertisement becomes false and later calls return null without asking AdManager, until
     * setCurrentSectionAndFeedData runs.
     */
    private AdModel getAdConfig(){

        if(adConfig == null && hasAdvertisement)
            loadNewAdConfig();

        return adConfig;
    }

}
