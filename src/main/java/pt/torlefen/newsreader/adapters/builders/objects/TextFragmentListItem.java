/*
 * Holds one portrait text row: either a text document together with its index in the source list,
 * or an ad row whose document is null.
 */
package pt.torlefen.newsreader.adapters.builders.objects;

import pt.torlefen.newsreader.adapters.builders.IFragmentListItemsBuilder;
import pt.torlefen.newsreader.models.DocumentText;

public class TextFragmentListItem implements IFragmentListItemsBuilder {

    public static final int GENERAL_TYPE = 0;
    /**
     * 3 matches the row types 0, 1 and 2.
     */
    public static final int TYPE_COUNT = GENERAL_TYPE + 3;

    private int type;
    /**
     * Index in the document list given to the builder, not the row index; it stays 0 for ad rows.
     */
    private int originalDocumentPosition;
    private DocumentText documentText;

    public TextFragmentListItem(int type) {
        this.type = type;
    }

    public TextFragmentListItem(DocumentText documentText, int type, int originalDocumentPosition) {
        this.originalDocumentPosition = originalDocumentPosition;
        this.documentText = documentText;
        this.type = type;
    }

    public DocumentText getDocumentText() {
        return documentText;
    }

    @Override
    public int getType() {
        return type;
    }

    public int getOriginalDocumentPosition() {
        return originalDocumentPosition;
    }
}
