/*
 * Backs a tablet-landscape ListView where each general row shows two photo documents side by side,
 * mixed with ad rows chosen by item type as in the phone layout. Type 0 rows bind the left
 * document, P1, unconditionally. The right document, P2, is bound when present; otherwise its
 * wrapper is made INVISIBLE, so the left half keeps its place. Each half shows a headline, an
 * image, a photo-count text and a premium banner for content that is locked for this user. A tap
 * on either half opens the gallery or the subscribe screen. The ad configuration is fetched lazily
 * and refetched whenever a new list is set.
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
import pt.torlefen.newsreader.adapters.builders.objects.PhotoFragmentListTabletLandItem;
import pt.torlefen.newsreader.adapters.holders.FragmentsPhotoListHolderTabletLand;
import pt.torlefen.newsreader.models.AdModel;
import pt.torlefen.newsreader.models.DocumentPhoto;
import pt.torlefen.newsreader.net.NetManager;
import pt.torlefen.newsreader.net.ads.AdManager;
import pt.torlefen.newsreader.net.ads.AdProviderPriorityType;
import pt.torlefen.newsreader.net.subscriptions.SubscriptionsManager;
import pt.torlefen.newsreader.utils.FeedData;

public class PhotoFragmentListAdapterTabletLand extends BaseAdapter {
    /**
     * Each element is one row: a pair of photo documents, or an ad slot, depending on its type.
     */
    private List<PhotoFragmentListTabletLandItem> photoDocumentListForPhotoAdapter;
    private Context context;
    private LayoutInflater inflater;
	private FeedData fData;
	private String section;
    /**
     * Starts true so the first getAdConfig tries a load; a null result turns it off until the next
     * loadNewAdConfig.
     */
    boolean hasAdvertisement = true;
    AdModel adConfig;

    public PhotoFragmentListAdapterTabletLand(Context context, List<PhotoFragmentListTabletLandItem> photoDocumentListForPhotoAdapter){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.photoDocumentListForPhotoAdapter = photoDocumentListForPhotoAdapter;
    }

    @Override
    public int getItemViewType(int position) {
        return photoDocumentListForPhotoAdapter.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // The three types are 0 for a photo pair, 1 for an AdMob-priority ad and 2 for a
        // Lusa-priority ad; getItemViewType must return only these.
        return 3;
    }

    @Override
    public int getCount() {
        return photoDocumentListForPhotoAdapter.size();
    }

    @Override
    public Object getItem(int position) {
        return photoDocumentListForPhotoAdapter.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0, so ids carry no identity.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any other type falls through and returns convertView as passed.
        switch(getItemViewType(position)){
            case 0:
                convertView = getTypeGeneral(position, convertView, parent);
                break;
            case 1:
                // AdManager builds the ad row from the whole pair list and the position, with a
                // config that may be null.
                convertView = AdManager.getInstance().getAdListItemView(convertView, parent, position, getAdConfig(), AdProviderPriorityType.AdMob, context, inflater, photoDocumentListForPhotoAdapter);
                break;
            case 2:
                convertView = AdManager.getInstance().getAdListItemView(convertView, parent, position, getAdConfig(), AdProviderPriorityType.Lusa, context, inflater, photoDocumentListForPhotoAdapter);
                break;
        }
        return convertView;
    }

    private View getTypeGeneral(int position, View convertView, ViewGroup parent) {
        final FragmentsPhotoListHolderTabletLand objectInHolder;
        // A new row inflates the two-column layout and caches both halves' views in the holder;
        // recycled rows take the holder from the tag.
        if(convertView == null){
            objectInHolder = new FragmentsPhotoListHolderTabletLand();
            convertView = inflater.inflate(R.layout.lusa_photo_list_tablet_land_fragment_item_holder, parent, false);

            // Each half's child views are looked up inside its own wrapper, which separates the
            // left ids from the right ones.
            objectInHolder.itemWrapperL = convertView.findViewById(R.id.lusa_general_tablet_list_item_holder_left);
            objectInHolder.imageL = (ScalingNetworkImageViewWithFading) (objectInHolder.itemWrapperL).findViewById(R.id.lusa_list_fragment_holder_imageL);
            objectInHolder.titleL = (TextViewPlus) objectInHolder.itemWrapperL.findViewById(R.id.text_list_fragment_item_titleL);
            objectInHolder.numberOfPhotosTextL = (TextViewPlus) objectInHolder.itemWrapperL.findViewById(R.id.text_list_fragment_item_dateL);
            objectInHolder.premiumBannerL = (ImageView) objectInHolder.itemWrapperL.findViewById(R.id.premium_item_banner_left);

            // The right wrapper is kept in the holder because its visibility is toggled per row,
            // depending on whether a second document exists.
            objectInHolder.itemWrapperR = convertView.findViewById(R.id.lusa_general_tablet_list_item_holder_right);
            objectInHolder.imageR = (ScalingNetworkImageViewWithFading) (objectInHolder.itemWrapperR).findViewById(R.id.lusa_list_fragment_holder_imageR);
            objectInHolder.titleR = (TextViewPlus) objectInHolder.itemWrapperR.findViewById(R.id.text_list_fragment_item_titleR);
            objectInHolder.numberOfPhotosTextR = (TextViewPlus) objectInHolder.itemWrapperR.findViewById(R.id.text_list_fragment_item_dateR);
            objectInHolder.premiumBannerR = (ImageView) objectInHolder.itemWrapperR.findViewById(R.id.premium_item_banner_right);

            convertView.setTag(objectInHolder);
        }else{
            objectInHolder = (FragmentsPhotoListHolderTabletLand) convertView.getTag();
        }

        //Only bind positions that exist in the list
        if(position < photoDocumentListForPhotoAdapter.size()){
            // Positions at or past the list size return the view unbound. Inside, currentItem is
            // final so both click listeners can read it later.
            final PhotoFragmentListTabletLandItem currentItem = photoDocumentListForPhotoAdapter.get(position);
            //ItemWrapper left
            DocumentPhoto p1 = currentItem.getP1();
            // P1 is used without a null check, so every general row needs a left document.
            String headlineImageLeft = p1.getHeadline();
            String imageUrl = p1.getImageURLByScreenSize(true);
            int numberOfPhotos = p1.getPhotos().size();

            objectInHolder.titleL.setText(headlineImageLeft);
            ((ScalingNetworkImageViewWithFading) objectInHolder.imageL).setImageUrl(imageUrl, NetManager.getImageLoader());

            // Exactly one photo uses the singular text; other counts replace "[X]" in the plural
            // text, so 3 photos puts "3" in place of "[X]".
            if(numberOfPhotos == 1){
                String onePhotoText = LusaApp.getContext().getResources().getString(R.string.lusa_one_photo_text);
                objectInHolder.numberOfPhotosTextL.setText(onePhotoText);
            }else{
                String variousPhotosText = LusaApp.getContext().getResources().getString(R.string.lusa_various_photos_text).replace("[X]", (numberOfPhotos + ""));
                objectInHolder.numberOfPhotosTextL.setText(variousPhotosText);
            }

            SubscriptionsManager subscriptionsManager = SubscriptionsManager.getInstance();
            //Hide premium banner if photo is available for free or if the user is a subscriber
            if((p1.isAvailableForFreeAccess() || subscriptionsManager.isSubscribed()) && (objectInHolder.premiumBannerL.getVisibility() != View.GONE)) {
                objectInHolder.premiumBannerL.setVisibility(View.GONE);
            }else{
                //Only show the banner for an article when the user is not a subscriber
                if(!p1.isAvailableForFreeAccess() && !subscriptionsManager.isSubscribed()){
                    if(objectInHolder.premiumBannerL.getVisibility() != View.VISIBLE){
                        objectInHolder.premiumBannerL.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The listener reads P1 from currentItem at click time and rechecks access then, so a
            // later subscription opens the gallery directly.
            objectInHolder.itemWrapperL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(currentItem.getP1().isAvailableForFreeAccess() || SubscriptionsManager.getInstance().isSubscribed()){
                        Intent goToGallery = new Intent(context, GalleryActivity.class);
                        goToGallery.putExtra("photoDocument", (currentItem.getP1()).getDocId());
                        context.startActivity(goToGallery);
                    }else{
                        Intent readFullArticle = new Intent(context, SubscribeActivity.class);
                        context.startActivity(readFullArticle);
                    }
                }
            });

            //ItemWrapper right
            DocumentPhoto p2 = photoDocumentListForPhotoAdapter.get(position).getP2();

            // A recycled row may have hidden the right half for an earlier pair, so it is made
            // visible again before binding.
            if(p2 != null){
                if(objectInHolder.itemWrapperR.getVisibility() != View.VISIBLE){
                    objectInHolder.itemWrapperR.setVisibility(View.VISIBLE);
                }

                String headlineImageRight = p2.getHeadline();
                String imageUrlR = p2.getImageURLByScreenSize(true);
                int numberOfPhotosR = p2.getPhotos().size();

                objectInHolder.titleR.setText(headlineImageRight);
                ((ScalingNetworkImageViewWithFading) objectInHolder.imageR).setImageUrl(imageUrlR, NetManager.getImageLoader());

                if(numberOfPhotosR == 1){
                    String onePhotoText = LusaApp.getContext().getResources().getString(R.string.lusa_one_photo_text);
                    objectInHolder.numberOfPhotosTextR.setText(onePhotoText);
                }else{
                    String variousPhotosText = LusaApp.getContext().getResources().getString(R.string.lusa_various_photos_text).replace("[X]", (numberOfPhotosR + ""));
                    objectInHolder.numberOfPhotosTextR.setText(variousPhotosText);
                }

                // Same banner rule as the left half, applied to the right banner.
                SubscriptionsManager subscriptionsManagerRight = SubscriptionsManager.getInstance();
                //Hide premium banner if photo is available for free or if the user is a subscriber
                if((p2.isAvailableForFreeAccess() || subscriptionsManagerRight.isSubscribed()) && (objectInHolder.premiumBannerR.getVisibility() != View.GONE)) {
                    objectInHolder.premiumBannerR.setVisibility(View.GONE);
                }else{
                    //Only show the banner for an article when the user is not a subscriber
                    if(!p2.isAvailableForFreeAccess() && !subscriptionsManagerRight.isSubscribed()){
                        if(objectInHolder.premiumBannerR.getVisibility() != View.VISIBLE){
                            objectInHolder.premiumBannerR.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Set only when P2 exists; when P2 is null the earlier listener stays on the
                // wrapper, which is then INVISIBLE.
                objectInHolder.itemWrapperR.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads P2 again at click time, which is non-null here because the
                        // listener is attached only after P2 was found non-null.
                        if(currentItem.getP2().isAvailableForFreeAccess() || SubscriptionsManager.getInstance().isSubscribed()){
                            Intent goToGallery = new Intent(context, GalleryActivity.class);
                            goToGallery.putExtra("photoDocument", (currentItem.getP2()).getDocId());
                            context.startActivity(goToGallery);
                        }else{
                            Intent readFullArticle = new Intent(context, SubscribeActivity.class);
                            context.startActivity(readFullArticle);
                        }
                    }
                });
            }else{
                // INVISIBLE rather than GONE keeps the right slot's space, so the left half keeps
                // its place in a row that has an odd last document.
                if(objectInHolder.itemWrapperR.getVisibility() != View.INVISIBLE){
                    objectInHolder.itemWrapperR.setVisibility(View.INVISIBLE);
                }
            }

        }
        return convertView;
    }

    /**
     * Swapping the list also refetches the ad config, so each data set starts with a fresh value
     * for hasAdvertisement.
     */
    public void setCurrentSectionAndFeedData(List<PhotoFragmentListTabletLandItem> photoDocumentListForPhotoAdapter){
        this.photoDocumentListForPhotoAdapter = photoDocumentListForPhotoAdapter;
        loadNewAdConfig();
        notifyDataSetChanged();
    }

    private AdModel getAdConfig(){
        // Lazy load for ad rows; it is skipped once a fetch has returned null, until
        // setCurrentSectionAndFeedData reloads.
        if(adConfig == null && hasAdvertisement){
            loadNewAdConfig();
        }

        return adConfig;
    }

    private void loadNewAdConfig(){
        // The home-screen banner config serves both ad row types, and a null result marks this
        // adapter as having no advertisement.
        adConfig = AdManager.getInstance().getBannerAdsHomeScreen();
        hasAdvertisement = adConfig != null;
    }
}
