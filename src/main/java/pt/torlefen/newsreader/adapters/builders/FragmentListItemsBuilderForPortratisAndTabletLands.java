/*
 * Turns lists of photo, video and text documents into adapter row lists, and inserts ad
 * placeholder rows between the documents. The portrait builders make one row per document, while
 * the landscape builders put two consecutive documents in each row. Each builder reads the
 * home-screen ad model from the AdManager singleton once. For every ad slot it then asks AdManager
 * which provider to show, and adds an AdMob row, a Lusa row or no row. Each row carries an int
 * type taken from IFragmentListItemsBuilder or from the item class, and an adapter can switch on
 * that type.
 */
package pt.torlefen.newsreader.adapters.builders;

import com.sylario.android.utils.BlissLogger;

import java.util.ArrayList;
import java.util.List;

import pt.torlefen.newsreader.adapters.builders.objects.PhotoFragmentListItem;
import pt.torlefen.newsreader.adapters.builders.objects.PhotoFragmentListTabletLandItem;
import pt.torlefen.newsreader.adapters.builders.objects.TextFragmentListItem;
import pt.torlefen.newsreader.adapters.builders.objects.TextFragmentListTabletLandItem;
import pt.torlefen.newsreader.adapters.builders.objects.VideoFragmentListItem;
import pt.torlefen.newsreader.adapters.builders.objects.VideoFragmentListTabletLandItem;
import pt.torlefen.newsreader.models.AdModel;
import pt.torlefen.newsreader.models.DocumentPhoto;
import pt.torlefen.newsreader.models.DocumentText;
import pt.torlefen.newsreader.models.DocumentVideo;
import pt.torlefen.newsreader.net.ads.AdManager;
import pt.torlefen.newsreader.net.ads.AdProviderPriorityType;

public class FragmentListItemsBuilderForPortratisAndTabletLands {

    /**
     * Builds one photo row per document, with an ad row before every getAdCountNewsForAd-th
     * document. Example with a count of 5 and 12 documents: the rows are documents 0-4, ad,
     * documents 5-9, ad, documents 10-11, so 14 rows when both slots get a provider.
     */
    public static List<PhotoFragmentListItem> constructListForPhotoFragmentListAdapterPortraits(List<DocumentPhoto> docs) {
        BlissLogger.d("Lusa", "constructListForPhotoFragmentListAdapterPortraits");

        // The capacity is only the document count, so ad rows can grow the list past it.
        List<PhotoFragmentListItem> items = new ArrayList<>(docs.size());

        // Read once per build; when it is null, no ad rows are inserted at all.
        AdModel nativeAdsHomeScreen = AdManager.getInstance().getBannerAdsHomeScreen();

        AdProviderPriorityType providerPriorityType;

        for (int i = 0; i < docs.size(); i++) {
            // i != 0 keeps an ad from opening the list, and the modulo puts an ad before each
            // document whose index is a multiple of the count.
            if (nativeAdsHomeScreen != null && i != 0 && (i %  nativeAdsHomeScreen.getAdCountNewsForAd()) == 0) {
                // The provider is asked for each slot, so one list can mix AdMob and Lusa rows. A
                // result matching neither provider adds no row for that slot.
                providerPriorityType = AdManager.getInstance().getAdTypeToShow(nativeAdsHomeScreen);

                if (AdProviderPriorityType.AdMob.equals(providerPriorityType)) {
                    items.add(new PhotoFragmentListItem(IFragmentListItemsBuilder.AD_ADMOB_TYPE));
                }
                if (AdProviderPriorityType.Lusa.equals(providerPriorityType)) {
                    items.add(new PhotoFragmentListItem(IFragmentListItemsBuilder.AD_LUSA_TYPE));
                }
            }

            // The document row is added after any ad, so the ad sits just above document i.
            items.add(new PhotoFragmentListItem(docs.get(i), PhotoFragmentListItem.GENERAL_TYPE));

        }

        return items;
    }

    /**
     * Same layout and ad spacing as the photo portrait builder, producing video rows.
     */
    public static List<VideoFragmentListItem> constructListForVideoFragmentListAdapterPortraits(List<DocumentVideo> docs) {
        BlissLogger.d("Lusa", "constructListForVideoFragmentListAdapterPortraits");

        List<VideoFragmentListItem> items = new ArrayList<>(docs.size());

        AdModel nativeAdsHomeScreen = AdManager.getInstance().getBannerAdsHomeScreen();

        AdProviderPriorityType providerPriorityType;

        for (int i = 0; i < docs.size(); i++) {
            if (nativeAdsHomeScreen != null && i != 0 && (i % nativeAdsHomeScreen.getAdCountNewsForAd()) == 0) {
                providerPriorityType = AdManager.getInstance().getAdTypeToShow(nativeAdsHomeScreen);

                if (AdProviderPriorityType.AdMob.equals(providerPriorityType)) {
                    items.add(new VideoFragmentListItem(IFragmentListItemsBuilder.AD_ADMOB_TYPE));
                }
                if (AdProviderPriorityType.Lusa.equals(providerPriorityType)) {
                    items.add(new VideoFragmentListItem(IFragmentListItemsBuilder.AD_LUSA_TYPE));
                }
            }

            items.add(new VideoFragmentListItem(docs.get(i), VideoFragmentListItem.GENERAL_TYPE));


        }
        return items;
    }

    /**
     * Same layout as the photo portrait builder, but each text row also records i, the document's
     * index in docs. That index differs from the row index once ads have been inserted.
     */
    public static List<TextFragmentListItem> constructListForTextFragmentListAdapterPortraits(List<DocumentText> docs) {
        BlissLogger.d("Lusa", "constructListForTextFragmentListAdapterPortraits");

        List<TextFragmentListItem> items = new ArrayList<>(docs.size());

        AdModel nativeAdsHomeScreen =  AdManager.getInstance().getBannerAdsHomeScreen();

        AdProviderPriorityType providerPriorityType;

        for (int i = 0; i < docs.size(); i++) {
            if (nativeAdsHomeScreen != null && i != 0 && (i % nativeAdsHomeScreen.getAdCountNewsForAd()) == 0) {
                providerPriorityType = AdManager.getInstance().getAdTypeToShow(nativeAdsHomeScreen);

                if (AdProviderPriorityType.AdMob.equals(providerPriorityType)) {
                    items.add(new TextFragmentListItem(IFragmentListItemsBuilder.AD_ADMOB_TYPE));
                }
                if (AdProviderPriorityType.Lusa.equals(providerPriorityType)) {
                    items.add(new TextFragmentListItem(IFragmentListItemsBuilder.AD_LUSA_TYPE));
                }
            }

            items.add(new TextFragmentListItem(docs.get(i), TextFragmentListItem.GENERAL_TYPE, i));

        }

        return items;
    }

    /**
     * Packs the documents two per row for the landscape layout: t1 comes from index i, t2 from
     * i+1, and both source indices are recorded. With an odd count, the last row has t2 null and
     * position -1.
     */
    public static List<TextFragmentListTabletLandItem> constructListForTextFragmentListAdapterLand(List<DocumentText> docs) {
        BlissLogger.d("Lusa", "constructListForTextFragmentListAdapterLand");

        List<TextFragmentListTabletLandItem> items = new ArrayList<>(docs.size());

        AdModel nativeAdsHomeScreen = AdManager.getInstance().getBannerAdsHomeScreen();
        AdProviderPriorityType providerPriorityType;
        DocumentText t1 = null;
        DocumentText t2 = null;
        int j;
        // -1 marks a row with no second document.
        int t2Position = -1;
        for (int i = 0; i < docs.size(); i++) {
            // Because i advances by two, this test only sees even indices. Ads therefore fall
            // before pairs whose first index is a multiple of both 2 and the count. Example with a
            // count of 4 and 10 documents: i runs 0, 2, 4, 6, 8, and ads go before the pairs
            // starting at 4 and 8. With a count of 3, ads go before 6, 12 and so on.
            if (nativeAdsHomeScreen != null && items.size() != 0 && i != 0 && (i % nativeAdsHomeScreen.getAdCountNewsForAd()) == 0) {
                providerPriorityType = AdManager.getInstance().getAdTypeToShow(nativeAdsHomeScreen);

                if (AdProviderPriorityType.AdMob.equals(providerPriorityType)) {
                    items.add(new TextFragmentListTabletLandItem(IFragmentListItemsBuilder.AD_ADMOB_TYPE));
                }
                if (AdProviderPriorityType.Lusa.equals(providerPriorityType)) {
                    items.add(new TextFragmentListTabletLandItem(IFragmentListItemsBuilder.AD_LUSA_TYPE));
                }
            }

            t1 = docs.get(i);
            j = i;
            // Pairs only when a next document exists; j then moves to i+1 so that the next step
            // skips it.
            if (i + 1 < docs.size()) {
                t2 = docs.get(i + 1);
                t2Position = i + 1;
                j++;
            } else {
                t2 = null;
                t2Position = -1;
            }

            items.add(new TextFragmentListTabletLandItem(t1, t2, TextFragmentListTabletLandItem.DOUBLE_TYPE, i, t2Position));

            // Setting i to j, followed by the loop's i++, moves past both documents used in this
            // row, or ends the loop after a lone last document.
            i = j;
        }

        return items;
    }

    /**
     * Same pairing and ad spacing as the text landscape builder, but without source positions; p2
     * is null when the document count is odd.
     */
    public static List<PhotoFragmentListTabletLandItem> constructListForPhotoFragmentListAdapterLand(List<DocumentPhoto> docs) {
        BlissLogger.d("Lusa", "constructListForPhotoFragmentListAdapterLand");

        List<PhotoFragmentListTabletLandItem> items = new ArrayList<>(docs.size());

        AdModel nativeAdsHomeScreen = AdManager.getInstance().getBannerAdsHomeScreen();
        AdProviderPriorityType providerPriorityType;
        DocumentPhoto p1 = null;
        DocumentPhoto p2 = null;
        int j;
        for (int i = 0; i < docs.size(); i++) {
            if (nativeAdsHomeScreen != null && items.size() != 0 && i != 0 && (i % nativeAdsHomeScreen.getAdCountNewsForAd()) == 0) {
                providerPriorityType = AdManager.getInstance().getAdTypeToShow(nativeAdsHomeScreen);

                if (AdProviderPriorityType.AdMob.equals(providerPriorityType)) {
                    items.add(new PhotoFragmentListTabletLandItem(IFragmentListItemsBuilder.AD_ADMOB_TYPE));
                }
                if (AdProviderPriorityType.Lusa.equals(providerPriorityType)) {
                    items.add(new PhotoFragmentListTabletLandItem(IFragmentListItemsBuilder.AD_LUSA_TYPE));
                }
            }

            p1 = docs.get(i);
            j = i;
            if (i + 1 < docs.size()) {
                p2 = docs.get(i + 1);
                j++;
            } else {
                p2 = null;
            }

            items.add(new PhotoFragmentListTabletLandItem(p1, p2, PhotoFragmentListTabletLandItem.DOUBLE_TYPE));

            i = j;
        }

        return items;
    }

    /**
     * Same pairing and ad spacing as the photo landscape builder, applied to videos.
     */
    public static List<VideoFragmentListTabletLandItem> constructListForVideoFragmentListAdapterLand(List<DocumentVideo> docs) {
        BlissLogger.d("Lusa", "constructListForVideoFragmentListAdapterLand");

        List<VideoFragmentListTabletLandItem> items = new ArrayList<>(docs.size());


        AdModel nativeAdsHomeScreen = AdManager.getInstance().getBannerAdsHomeScreen();
        AdProviderPriorityType providerPriorityType;
        DocumentVideo V1 = null;
        DocumentVideo V2 = null;
        int j;
        for (int i = 0; i < docs.size(); i++) {
            if (nativeAdsHomeScreen != null && items.size() != 0 && i != 0 && (i % nativeAdsHomeScreen.getAdCountNewsForAd()) == 0) {
                providerPriorityType = AdManager.getInstance().getAdTypeToShow(nativeAdsHomeScreen);

                if (AdProviderPriorityType.AdMob.equals(providerPriorityType)) {
                    items.add(new VideoFragmentListTabletLandItem(IFragmentListItemsBuilder.AD_ADMOB_TYPE));
                }
                if (AdProviderPriorityType.Lusa.equals(providerPriorityType)) {
                    items.add(new VideoFragmentListTabletLandItem(IFragmentListItemsBuilder.AD_LUSA_TYPE));
                }
            }
            V1 = docs.get(i);
            j = i;
            if (i + 1 < docs.size()) {
                V2 = docs.get(i + 1);
                j++;
            } else {
                V2 = null;
            }
            items.add(new VideoFragmentListTabletLandItem(V1, V2, VideoFragmentListTabletLandItem.DOUBLE_TYPE));

            i = j;
        }

        return items;
    }


}
