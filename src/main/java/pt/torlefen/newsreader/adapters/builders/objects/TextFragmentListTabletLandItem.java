/*
 * Holds one landscape text row that pairs up to two text documents with their indices in the
 * source list, or an ad row built with only a type. The landscape text builder uses the
 * two-document constructor. It passes -1 as the second position when the list ends on an odd
 * document.
 */
package pt.torlefen.newsreader.adapters.builders.objects;

import java.util.List;

import pt.torlefen.newsreader.adapters.builders.IFragmentListItemsBuilder;
import pt.torlefen.newsreader.models.DocumentText;

public class TextFragmentListTabletLandItem implements IFragmentListItemsBuilder {

    public static final int DOUBLE_TYPE = 0;
    public static final int TYPE_COUNT = DOUBLE_TYPE + 3;

    private int type;

    private int originalT1Position;
    /**
     * -1 when there is no second document. It is 0 for ad rows, because the type-only constructor
     * leaves both positions at their defaults.
     */
    private int originalT2Position;

    private DocumentText t1, t2;
    private List<DocumentText> originalList;

    public TextFragmentListTabletLandItem(int type) {
        this.type = type;
    }

    /**
     * Single-document form: t2 is null and its position is -1, the same shape the builder gives
     * the last row of an odd-length list.
     */
    public TextFragmentListTabletLandItem(DocumentText t1, int type, int originalT1Position) {
        this.originalT1Position = originalT1Position;
        this.originalT2Position = -1;
        this.t1 = t1;
        this.t2 = null;
        this.type = type;
    }

    public TextFragmentListTabletLandItem(DocumentText t1, DocumentText t2, int type, int originalT1Position, int originalT2Position) {
        this.originalT1Position = originalT1Position;
        this.originalT2Position = originalT2Position;
        this.t1 = t1;
        this.t2 = t2;
        this.type = type;
    }

    public DocumentText getT1() {
        return t1;
    }

    public DocumentText getT2() {
        return t2;
    }

    @Override
    public int getType() {
        return type;
    }

    public int getOriginalT1Position() {
        return originalT1Position;
    }

    public int getOriginalT2Position() {
        return originalT2Position;
    }
}
