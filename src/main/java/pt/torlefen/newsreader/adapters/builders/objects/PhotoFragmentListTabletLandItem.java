/*
 * Holds one landscape photo row: either up to two photo documents under DOUBLE_TYPE, or an ad row
 * built with only a type, whose documents stay null.
 */
package pt.torlefen.newsreader.adapters.builders.objects;

import pt.torlefen.newsreader.adapters.builders.IFragmentListItemsBuilder;
import pt.torlefen.newsreader.models.DocumentPhoto;

public class PhotoFragmentListTabletLandItem implements IFragmentListItemsBuilder {

    public static final int DOUBLE_TYPE = 0;
    /**
     * Type values 0 to 2 give a count of 3.
     */
    public static final int TYPE_COUNT = DOUBLE_TYPE + 3;

    private int type;

    private DocumentPhoto p1;
    private DocumentPhoto p2;

    public PhotoFragmentListTabletLandItem(int type) {
        this.type = type;
    }

    public PhotoFragmentListTabletLandItem(DocumentPhoto p1, DocumentPhoto p2, int type) {
        this.p1 = p1;
        this.p2 = p2;
        this.type = type;
    }

    /**
     * Null for ad rows and for a row that closes a list with an odd document count.
     */
    public DocumentPhoto getP2() {
        return p2;
    }

    public DocumentPhoto getP1() {
        return p1;
    }

    @Override
    public int getType() {
        return type;
    }
}
