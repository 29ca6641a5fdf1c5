/*
 * A TextView that draws its text in a font loaded from the app's assets under "fonts/", named
 * either by the fontFilename XML attribute or by a call to setCustomFont. Typefaces are looked up
 * in the shared TypefaceCache first and stored there after loading, so later views asking for the
 * same filename can reuse them. maybeSetText calls setText only when the new text differs from the
 * current text.
 */
package com.sylario.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sylario.android.views.fonts.ITypefaceCache;
import com.sylario.android.views.fonts.TypefaceCache;

public class TextViewPlus extends TextView {

    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML constructors read the font attribute; a view made with the one-argument
        // constructor keeps its default typeface until setCustomFont is called.
        setCustomFont(context, attrs);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {
        TypedArray arrayAttributes = ctx.obtainStyledAttributes(attrs, R.styleable.Font);
        String filename = arrayAttributes.getString(R.styleable.Font_fontFilename);
        setCustomFont(ctx, filename);
        arrayAttributes.recycle();
    }

    public boolean setCustomFont(Context ctx, String filename) {
        boolean success = false;
        try {
            // Check if we previously created the requested font asset
            ITypefaceCache cache = TypefaceCache.getInstance();
            Typeface tf = cache.retrieveTypeface(filename);
            // A null or empty name skips loading; "arial.ttf" would be loaded from
            // "fonts/arial.ttf".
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
        // False means no typeface was applied. Exceptions thrown while loading, such as one for a
        // missing asset, are caught above and end here.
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

        // A null value leaves the current text untouched.
        if (value == null) {
            return;
        }

        if (oldValue == null) {
            setText(value);
        }

        // Equal text skips setText, so no redundant update is made.
        if (!oldValue.equals(value)) {
            setText(value);
        }
    }
}
