package com.sylario.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.sylario.android.views.fonts.ITypefaceCache;
import com.sylario.android.views.fonts.TypefaceCache;

/**
 * RadioButtonPlus is a drop-in replacement for RadioButton, but with
 * added support for a custom font assets
 */
public class RadioButtonPlus extends RadioButton {

    /**
     * This constructor reads no attributes, so no custom font is applied.
     */
    public RadioButtonPlus(Context context) {
        super(context);
    }

    public RadioButtonPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public RadioButtonPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {
        TypedArray arrayAttributes = ctx.obtainStyledAttributes(attrs, R.styleable.Font);
        String filename = arrayAttributes.getString(R.styleable.Font_fontFilename);
        setCustomFont(ctx, filename);
        // Recycled only after the filename is read, since a recycled TypedArray cannot be read.
        arrayAttributes.recycle();
    }

    public boolean setCustomFont(Context ctx, String filename) {
        boolean success = false;
        // Any exception from the cache or from loading the asset is swallowed. The method then
        // returns false and the current typeface stays.
        try {
            // Check if we previously created the requested font asset
            ITypefaceCache cache = TypefaceCache.getInstance();
            Typeface tf = cache.retrieveTypeface(filename);
            // Only a non-empty filename missing from the cache is loaded from the assets "fonts"
            // folder, e.g. "a.ttf" becomes "fonts/a.ttf", and stored for later views.
            if (tf == null && filename != null && filename.length() > 0) {
                // If not, create it now
                tf = Typeface.createFromAsset(ctx.getAssets(), String.format("fonts/%s", filename));
                cache.storeTypeface(filename, tf);
            }

            if (tf != null) {
                setTypeface(tf);
                success = true;
            }
        }
        catch (Exception e) {

        }
        return success;
    }

    /**
     * Helper to program defensively when setting text on this view.
     * @param resId
     */
    public void maybeSetText(int resId) {
        CharSequence newValue = getContext().getResources().getText(resId);
        maybeSetText(newValue);
    }

    /**
     * Helper to program defensively when setting text on this view.
     * @param value
     */
    public void maybeSetText(CharSequence value) {
        CharSequence oldValue = getText();

        if (value == null) {
            return;
        }

        if (oldValue == null) {
            setText(value);
        }

        // setText runs only when the text differs, which skips redundant updates.
        if (!oldValue.equals(value)) {
            setText(value);
        }
    }
}
