/*
 * Holds one row of the portrait photo list. The row is either a photo document with GENERAL_TYPE,
 * or an ad row built with only a type, whose document stays null.
 */
package pt.torlefen.newsreader.adapters.builders.objects;

import pt.torlefen.newsreader.adapters.builders.IFragmentListItemsBuilder;
import pt.torlefen.newsreader.models.DocumentPhoto;

public class PhotoFragmentListItem implements IFragmentListItemsBuilder {

    public static final int GENERAL_TYPE = 0;
    /**
     * 3 covers the row types 0, 1 and 2: documents, AdMob ads and Lusa ads.
     */
    public static final int TYPE_COUNT = GENERAL_TYPE + 3;

    private int type;

    private DocumentPhoto photoDoc;

    public PhotoFragmentListItem(int type) {
        this.type = type;
    }

    public PhotoFragmentListItem(DocumentPhoto photoDoc, int type) {
        this.photoDoc = photoDoc;
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    public DocumentPhoto getPhotoDoc() {
        return photoDoc;
    }



}
