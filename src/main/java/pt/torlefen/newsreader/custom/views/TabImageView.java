/*
 * ImageView whose drawable state carries one extra attribute naming the selected category, so
 * state-list drawables can vary by category; setSelectedTab stores the category and refreshes the
 * state only when it changes.
 */
package pt.torlefen.newsreader.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.models.Categories;

public class TabImageView extends ImageView {

    /**
     * Indexed by Categories.getValue(); a value outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] STATE_TAB_SELECTED = new int[] {R.attr.text_selected,R.attr.photo_selected,R.attr.video_selected};
    Categories currCategory;

    public TabImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TabImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabImageView(Context context) {
        super(context);
    }


    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One slot is reserved beyond extraSpace for the single selected-category state merged
        // next.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        mergeDrawableStates(drawableState, getSelectedState());
        return drawableState;
    }

    private int[] getSelectedState() {
        return new int[] {STATE_TAB_SELECTED[getCurrentCategory().getValue()] };
    }

    public void setSelectedTab(Categories categories) {
        if(currCategory != categories) {
            currCategory = categories;
            refreshDrawableState();
        }
    }

    /**
     * A null category, including one left by setSelectedTab(null), is replaced by Text and stored.
     */
    private Categories getCurrentCategory() {
        if (currCategory == null) {
            currCategory = Categories.Text;
        }
        return currCategory;
    }
}
