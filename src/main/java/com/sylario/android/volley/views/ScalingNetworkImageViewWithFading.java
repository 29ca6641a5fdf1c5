/*
 * Overrides setImageBitmap so each non-null bitmap starts fully transparent and animates to full
 * opacity over FADE_IN_MILLIS.
 */
package com.sylario.android.volley.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A Volley NetworkImageView that fades its picture in once it has loaded.
 */
public class ScalingNetworkImageViewWithFading extends NetworkImageView {

    private static final int FADE_IN_MILLIS = 300;

    public ScalingNetworkImageViewWithFading(Context context) {
        super(context);
    }

    public ScalingNetworkImageViewWithFading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalingNetworkImageViewWithFading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // A null bitmap is set without fading and leaves alpha as it is.
        if (bitmap != null) {
            // Alpha is reset to 0 so each new picture fades in, even when the view already shows
            // one.
            setAlpha(0f);
            animate().alpha(1f).setDuration(FADE_IN_MILLIS);
        }
    }
}
