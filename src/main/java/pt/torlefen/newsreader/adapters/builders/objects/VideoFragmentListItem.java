/*
 * Holds one portrait video row: either a video document under GENERAL_TYPE, or an ad row built
 * with only a type, whose document is null.
 */
package pt.torlefen.newsreader.adapters.builders.objects;

import pt.torlefen.newsreader.adapters.builders.IFragmentListItemsBuilder;
import pt.torlefen.newsreader.models.DocumentVideo;

public class VideoFragmentListItem implements IFragmentListItemsBuilder {

    public static final int GENERAL_TYPE = 0;
    /**
     * 3 matches the row types 0, 1 and 2.
     */
    public static final int TYPE_COUNT = GENERAL_TYPE + 3;

    private int type;

    private DocumentVideo videoDoc;

    public VideoFragmentListItem(int type) {
        this.type = type;
    }

    public VideoFragmentListItem(DocumentVideo videoDoc, int type) {
        this.videoDoc = videoDoc;
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    public DocumentVideo getVideoDoc() {
        return videoDoc;
    }

}
