/*
 * The landscape video builder fills V1 from an even index and V2 from the next one, and leaves V2
 * null when the list has an odd count. Ad rows use the type-only constructor, which leaves both
 * videos null.
 */
package pt.torlefen.newsreader.adapters.builders.objects;

import pt.torlefen.newsreader.adapters.builders.IFragmentListItemsBuilder;
import pt.torlefen.newsreader.models.DocumentVideo;

/**
 * List item holding up to two videos (or an ad) for the tablet landscape list.
 */
public class VideoFragmentListTabletLandItem implements IFragmentListItemsBuilder {

    public static final int DOUBLE_TYPE = 0;
    /**
     * Covers type values 0, 1 and 2.
     */
    public static final int TYPE_COUNT = DOUBLE_TYPE + 3;

    private int type;

    private DocumentVideo V1, V2;

    public VideoFragmentListTabletLandItem(int type) {
        this.type = type;
    }

    public VideoFragmentListTabletLandItem(DocumentVideo V1, DocumentVideo V2, int type) {
        this.V1 = V1;
        this.V2 = V2;
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    public DocumentVideo getV1() {
        return V1;
    }

    /**
     * Null for ad rows and for a lone last video.
     */
    public DocumentVideo getV2() {
        return V2;
    }
}
