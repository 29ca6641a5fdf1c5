/*
 * Tab bar layout that finds its text, photo and video tabs, their icons, two separators and, when
 * the layout has them, a subscribe button and a menu button by fixed ids, caching each lookup.
 * setSelectedTab marks one tab layout as selected and passes the category to each icon, separator
 * and present button so their drawables switch. It then refreshes its own drawable state. onLayout
 * forces every lookup before laying out children, so a layout missing a required child fails early
 * with IllegalStateException. Click listeners for the three tabs are attached through the setters.
 */
package pt.torlefen.newsreader.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylario.android.utils.BlissLogger;

import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.models.Categories;

public class TabWrapperView extends RelativeLayout {

    private static final String LOG_TAG = "TabWrapperView";
    /**
     * Same order as in TabImageView and TextViewPlusView: getValue() of the current category picks
     * the attribute, and a value outside 0 to 2 throws.
     */
    private static final int[] STATE_TAB_SELECTED = new int[]{R.attr.text_selected,R.attr.photo_selected,R.attr.video_selected};

    /**
     * Both flags start true and flip to false the first time their button lookup finds nothing, so
     * an absent optional button is searched for only once.
     */
    boolean hasSubscribeButton = true;
    boolean hasMenuButton = true;
    private TextViewPlusView subscribeButton;
    private TabImageView menuButton;
    /**
     * Left null until the first setSelectedTab; getCurrentCategory reports Text meanwhile.
     */
    Categories currCategory;
    private View textTabRelativeLayout;
    private View photoTabRelativeLayout;
    private View videoTabRelativeLayout;
    private TabImageView textTabIcon;
    private TabImageView photoTabIcon;
    private TabImageView videoTabIcon;
    private TabImageView tabSeparator1;
    private TabImageView tabSeparator2;

    public TabWrapperView(Context context) {
        super(context);
    }

    public TabWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabWrapperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Resolving every child here caches the references and throws at the first layout if a
        // required one is missing; the two optional buttons just set their flags.
        getPhotosTab();
        getPhotosIcon();
        getTextTab();
        getTextIcon();
        getVideosTab();
        getVideosIcon();

        getFirstSeparator();
        getSecondSeparator();
        getSubscribeButton();
        getMenuButton();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserve one slot for the single category attribute merged after.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        mergeDrawableStates(drawableState, getSelectedState());
        return drawableState;
    }

    private int[] getSelectedState() {
        return new int[]{STATE_TAB_SELECTED[getCurrentCategory().getValue()]};
    }

    /**
     * Skips the work when the category is unchanged.
     */
    public void setSelectedTab(Categories categories) {
        setSelectedTab(categories,false);
    }

    public void setSelectedTab(Categories categories,boolean overrideIfSelected) {
        // Example: with currCategory null, setSelectedTab(Text) proceeds since null differs from
        // Text; a second identical call does nothing unless overrideIfSelected is true. A null
        // argument makes the switch throw NullPointerException.
        if(currCategory != categories || overrideIfSelected) {
            switch (categories) {
                case Text: {
                    // Exactly one of the three tab layouts ends up selected.
                    getTextTab().setSelected(true);
                    getVideosTab().setSelected(false);
                    getPhotosTab().setSelected(false);
                    currCategory = categories;
                    break;
                }
                case Photo: {
                    getTextTab().setSelected(false);
                    getPhotosTab().setSelected(true);
                    getVideosTab().setSelected(false);
                    currCategory = categories;
                    break;
                }
                case Video: {
                    getTextTab().setSelected(false);
                    getPhotosTab().setSelected(false);
                    getVideosTab().setSelected(true);
                    currCategory = categories;
                    break;
                }
                default:{
                    // Other enum values only log, leaving currCategory and the tab layouts as they
                    // were.
                    BlissLogger.e(LOG_TAG,"Invalid tab index");
                    break;
                }
            }
            // Each icon and separator keeps its own category and ignores a repeat, so a forced
            // call with the same category changes nothing in them.
            getTextIcon().setSelectedTab(categories);
            getPhotosIcon().setSelectedTab(categories);
            getVideosIcon().setSelectedTab(categories);
            getFirstSeparator().setSelectedTab(categories);
            getSecondSeparator().setSelectedTab(categories);
            // Calling the getters first fills the fields and flags, so the null checks below see
            // the lookup result rather than an unset field.
            getSubscribeButton();
            getMenuButton();
            // Optional buttons are updated only if the layout contains them.
            if(hasSubscribeButton && subscribeButton!=null) {
                getSubscribeButton().setSelectedTab(categories);
            }
            if(hasMenuButton && menuButton!=null) {
                getMenuButton().setSelectedTab(categories);
            }
            // Refreshes the wrapper's own state, whose attribute comes from getCurrentCategory.
            refreshDrawableState();
        }
    }

    /**
     * Lazy, cached lookup by id that throws IllegalStateException when the layout lacks the view;
     * the other tab, icon and separator getters follow the same pattern.
     */
    public View getTextTab() {
        if(textTabRelativeLayout==null){
            textTabRelativeLayout = findViewById(R.id.lusa_text_tab_layout);
            if(textTabRelativeLayout==null){
                throw new IllegalStateException("TabWrapper must contain text tab relative layout");
            }
        }
        return textTabRelativeLayout;
    }

    public TabImageView getTextIcon() {
        if(textTabIcon==null) {
            // The cast throws ClassCastException if the view with this id is not a TabImageView.
            textTabIcon = (TabImageView) findViewById(R.id.lusa_text_tab_image);
            if (textTabIcon == null) {
                throw new IllegalStateException("TabWrapper must contain text tab icon image");
            }
        }
        return textTabIcon;
    }

    public View getPhotosTab() {
        if(photoTabRelativeLayout==null){
            photoTabRelativeLayout = findViewById(R.id.lusa_photo_tab_layout);
            if(photoTabRelativeLayout==null){
                throw new IllegalStateException("TabWrapper must contain photo tab relative layout");
            }
        }
        return photoTabRelativeLayout;
    }

    public TabImageView getPhotosIcon() {
        if(photoTabIcon==null) {
            photoTabIcon = (TabImageView) findViewById(R.id.lusa_photo_tab_image);
            if (photoTabIcon == null) {
                throw new IllegalStateException("TabWrapper must contain photos tab icon image");
            }
        }
        return photoTabIcon;
    }

    public View getVideosTab() {
        if(videoTabRelativeLayout==null){
            videoTabRelativeLayout = findViewById(R.id.lusa_video_tab_layout);
            if(videoTabRelativeLayout==null){
                throw new IllegalStateException("TabWrapper must contain video tab relative layout");
            }
        }
        return videoTabRelativeLayout;
    }

    public TabImageView getVideosIcon() {
        if(videoTabIcon==null) {
            videoTabIcon = (TabImageView) findViewById(R.id.lusa_video_tab_image);
            if (videoTabIcon == null) {
                throw new IllegalStateException("TabWrapper must contain video tab icon image");
            }
        }
        return videoTabIcon;
    }

    /**
     * With no category set yet, Text is used, matching the state shown before any selection; it
     * is not stored, so the first setSelectedTab still applies.
     */
    public Categories getCurrentCategory() {
        return currCategory == null ? Categories.Text : currCategory;
    }

    /**
     * Both separators must be present; either one missing throws.
     */
    public TabImageView getFirstSeparator() {
        if(tabSeparator1==null) {
            tabSeparator1 = (TabImageView) findViewById(R.id.lusa_tab_separator_1);
            if (tabSeparator1 == null) {
                throw new IllegalStateException("TabWrapper must contain two separator image");
            }
        }
        return tabSeparator1;
    }

    public TabImageView getSecondSeparator() {
        if(tabSeparator2==null) {
            tabSeparator2 = (TabImageView) findViewById(R.id.lusa_tab_separator_2);
            if (tabSeparator2 == null) {
                throw new IllegalStateException("TabWrapper must contain two separator image");
            }
        }
        return tabSeparator2;
    }

    /**
     * Returns null, without throwing, when the layout lacks the view, unlike the required getters.
     */
    public TextViewPlusView getSubscribeButton() {

        if(subscribeButton==null && hasSubscribeButton) {
            subscribeButton = (TextViewPlusView) findViewById(R.id.lusa_subscribe_multicolor_button_text_view);
            // Remember a missing button so later lookups are skipped
            if(subscribeButton==null) {
                hasSubscribeButton = false;
            }
        }
        return subscribeButton;
    }

    /**
     * Same optional lookup as getSubscribeButton; returns null if the layout has no menu image.
     */
    public TabImageView getMenuButton() {
        if(menuButton==null && hasMenuButton) {
            menuButton = (TabImageView) findViewById(R.id.lusa_actionbar_menu_image);
            // Remember a missing button so later lookups are skipped
            if(menuButton==null) {
                hasMenuButton = false;
            }
        }
        return menuButton;
    }

    /**
     * Looks up the text tab if needed, so it throws if called on a layout without one.
     */
    public void setTextTabOnClickListener(OnClickListener listener){
        getTextTab().setOnClickListener(listener);
    }

    public void setPhotosTabOnClickListener(OnClickListener listener){
        getPhotosTab().setOnClickListener(listener);
    }

    public void setVideoTabOnClickListener(OnClickListener listener){
        getVideosTab().setOnClickListener(listener);
    }
}
