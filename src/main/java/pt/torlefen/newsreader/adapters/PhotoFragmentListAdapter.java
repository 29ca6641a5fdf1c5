/*
 * Backs a ListView that mixes photo-gallery rows with ad rows, choosing each row's kind from the
 * item's type. Type 0 is bound here; types 1 and 2 are built by AdManager with AdMob or Lusa
 * priority, using the whole list and a lazily fetched ad configuration. A photo row shows the
 * headline, image and a photo-count text. It also shows a premium banner unless the document is
 * free or the user is subscribed. A tap repeats that access test and opens either the gallery or
 * the subscribe screen. setCurrentSectionAndFeedData swaps in a new list and refetches the ad
 * configuration.
 */
package pt.torlefen.newsreader.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sylario.android.views.TextViewPlus;
import com.sylario.android.volley.views.ScalingNetworkImageViewWithFading;

import java.util.List;

import pt.torlefen.newsreader.LusaApp;
import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.activities.GalleryActivity;
import pt.torlefen.newsreader.activities.SubscribeActivity;
import pt.torlefen.newsreader.adapters.builders.objects.PhotoFragmentListItem;
import pt.torlefen.newsreader.adapters.holders.FragmentsPhotosListHolder;
import pt.torlefen.newsreader.models.AdModel;
import pt.torlefen.newsreader.models.DocumentPhoto;
import pt.torlefen.newsreader.net.NetManager;
import pt.torlefen.newsreader.net.ads.AdManager;
import pt.torlefen.newsreader.net.ads.AdProviderPriorityType;
import pt.torlefen.newsreader.net.subscriptions.SubscriptionsManager;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;

public class PhotoFragmentListAdapter extends BaseAdapter {
    private List<PhotoFragmentListItem> photoFragmentsItemsList;
    private SharedPreferencesManager sharedPreferencesManager;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts true so the first getAdConfig tries a load. After a load returns null it stays false
     * and stops further lazy loads until loadNewAdConfig runs again.
     */
    boolean hasAdvertisement = true;
    AdModel adConfig;

    public PhotoFragmentListAdapter(Context context, List<PhotoFragmentListItem> photoFragmentsItemsList){
        this.photoFragmentsItemsList = photoFragmentsItemsList;
        this.sharedPreferencesManager = SharedPreferencesManager.getInstance();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return photoFragmentsItemsList.size();
    }

    @Override
    public Object getItem(int position) {
        return photoFragmentsItemsList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return photoFragmentsItemsList.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three cases in getView; ListView recycles views by type index, so every item
        // type must stay within 0 to 2.
        return 3;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A type outside 0 to 2 matches no case and returns convertView exactly as it was passed
        // in.
        switch(getItemViewType(position)){
            case 0:
                convertView = getItemView(position, convertView, parent);
                break;
            case 1:
                 // AdManager receives the position and the whole item list along with the ad
                 // config, which may be null when no banner ads are configured.
                 convertView = AdManager.getInstance().getAdListItemView(convertView, parent, position, getAdConfig(), AdProviderPriorityType.AdMob, context, inflater, photoFragmentsItemsList);
                 break;
            case 2:
                 convertView = AdManager.getInstance().getAdListItemView(convertView, parent, position, getAdConfig(), AdProviderPriorityType.Lusa, context, inflater, photoFragmentsItemsList);
                break;
        }
        return convertView;
    }

    private View getItemView(int position, View convertView, ViewGroup parent) {
        final FragmentsPhotosListHolder holder;
        // Views are inflated and looked up only for a new row; recycled rows reuse the holder
        // stored in the view's tag.
        if(convertView == null){
            holder = new FragmentsPhotosListHolder();
            convertView = inflater.inflate(R.layout.lusa_general_list_fragment_item_holder, parent, false);

            holder.title = (TextViewPlus) convertView.findViewById(R.id.text_list_fragment_item_title);
            holder.image = (ScalingNetworkImageViewWithFading) convertView.findViewById(R.id.lusa_list_fragment_holder_image);
            holder.numberOfPhotosText = (TextViewPlus) convertView.findViewById(R.id.text_list_fragment_item_date);
            holder.premiumBanner = (ImageView) convertView.findViewById(R.id.premium_item_banner);

            convertView.setTag(holder);
        }else{
            holder = (FragmentsPhotosListHolder) convertView.getTag();
        }

        final PhotoFragmentListItem currItem = photoFragmentsItemsList.get(position);
        final DocumentPhoto photoDoc = currItem.getPhotoDoc();

        // When the item has no photo document the row is returned without binding, so a recycled
        // view keeps its earlier content and click listener.
        if(photoDoc != null){
            final String headline = photoDoc.getHeadline();
            String imageUrl = photoDoc.getImageURLByScreenSize(true);
            holder.title.setText(headline);
            ((ScalingNetworkImageViewWithFading) holder.image).setImageUrl(imageUrl, NetManager.getImageLoader());

            int numberOfPhotos = photoDoc.getPhotos().size();
            // Exactly one photo uses the singular text; any other count, including 0, replaces
            // "[X]" in the plural text, so 5 photos puts "5" in place of "[X]".
            if(numberOfPhotos == 1){
                String onePhotoText = LusaApp.getContext().getResources().getString(R.string.lusa_one_photo_text);
                holder.numberOfPhotosText.setText(onePhotoText);
            }else{
                String variousPhotosText = LusaApp.getContext().getResources().getString(R.string.lusa_various_photos_text).replace("[X]", (numberOfPhotos + ""));
                holder.numberOfPhotosText.setText(variousPhotosText);
            }

            SubscriptionsManager subscriptionsManager = SubscriptionsManager.getInstance();
            //Hide premium banner if photo is available for free or if the user is a subscriber
            if((photoDoc.isAvailableForFreeAccess() || subscriptionsManager.isSubscribed()) && (holder.premiumBanner.getVisibility() != View.GONE)) {
                holder.premiumBanner.setVisibility(View.GONE);
            }else{
                //Only show the banner for an article when the user is not a subscriber
                if(!photoDoc.isAvailableForFreeAccess() && !subscriptionsManager.isSubscribed()){
                    if(holder.premiumBanner.getVisibility() != View.VISIBLE){
                        holder.premiumBanner.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The listener is set again on every bind so a recycled row opens its current item.
            // Access is rechecked at click time, so a subscription made after binding takes
            // effect.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DocumentPhoto doc = currItem.getPhotoDoc();

                    if(doc.isAvailableForFreeAccess() || SubscriptionsManager.getInstance().isSubscribed()){
                        Intent goToGallery = new Intent(context, GalleryActivity.class);
                        // Only the document id is passed, under the key "photoDocument".
                        goToGallery.putExtra("photoDocument", doc.getDocId());
                        context.startActivity(goToGallery);
                    }else{
                        Intent readFullArticle = new Intent(context, SubscribeActivity.class);
                        context.startActivity(readFullArticle);
                    }
                }
            });
        }
        return convertView;
    }

    public void setCurrentSectionAndFeedData(List<PhotoFragmentListItem> photoFragmentsItemsList){
        this.photoFragmentsItemsList = photoFragmentsItemsList;
        // Refetching here also resets hasAdvertisement, so a data set that had no ads can get them
        // with the next list.
        loadNewAdConfig();
        notifyDataSetChanged();
    }

    private AdModel getAdConfig(){
        // Loads on first use, and again while it is null, until a load returns null and clears
        // hasAdvertisement.
        if(adConfig == null && hasAdvertisement){
            loadNewAdConfig();
        }

        return adConfig;
    }

    private void loadNewAdConfig(){
        adConfig = AdManager.getInstance().getBannerAdsHomeScreen();
        hasAdvertisement = adConfig != null;
    }
}
