/*
 * TextViewPlus whose drawable state adds one attribute for the selected category, kept in step
 * with the tab icons by TabWrapperView; the state is refreshed only when setSelectedTab changes
 * the category.
 */
package pt.torlefen.newsreader.custom.views;

import android.content.Context;
import android.util.AttributeSet;

import com.sylario.android.views.TextViewPlus;

import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.models.Categories;

public class TextViewPlusView extends TextViewPlus {

    /**
     * Same order as in TabImageView, looked up by Categories.getValue(); a value outside 0 to 2
     * throws.
     */
    private static final int[] STATE_TAB_SELECTED = new int[] {R.attr.text_selected,R.attr.photo_selected,R.attr.video_selected};
    Categories currCategory;

    public TextViewPlusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextViewPlusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewPlusView(Context context) {
        super(context);
    }


    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // extraSpace + 1 leaves room for the merged category attribute.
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
     * Lazily defaults to Text and stores it, so the first drawable-state pass works before any
     * selection.
     */
    private Categories getCurrentCategory() {
        if (currCategory == null) {
            currCategory = Categories.Text;
        }
        return currCategory;
    }
}
