/*
 * A WebView that lets callers show or hide the zoom buttons on any API level. From Honeycomb on,
 * it uses the built-in zoom controls in WebSettings. On older releases, it fetches the WebView's
 * ZoomButtonsController by reflection when constructed, then after each touch sets that
 * controller's zoom controls to VISIBLE or GONE. zoomControlsEnabled holds the wanted state and is
 * read by both paths.
 */
package com.sylario.android.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

public class WebViewZoomControlsCompat extends WebView {

    private ZoomButtonsController zoom_controll = null;

    /**
     * Defaults to true, so controls show until setDisplayZoomControls(false) is called.
     */
    boolean zoomControlsEnabled = true;

    public WebViewZoomControlsCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        getCompatControls();
    }

    public WebViewZoomControlsCompat(Context context, AttributeSet attrs) {
        super(context, attrs);

        getCompatControls();
    }

    public WebViewZoomControlsCompat(Context context) {
        super(context);

        getCompatControls();
    }

    private void getCompatControls() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            getControlls();
        }
    }

    public void setDisplayZoomControls(boolean showControls)
    {
        zoomControlsEnabled = showControls;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Settings change only when the displayed state differs. Built-in zoom is switched on
            // first, because the display setting applies only to built-in controls.
            if (getSettings().getDisplayZoomControls() != zoomControlsEnabled) {
                getSettings().setBuiltInZoomControls(true);
                getSettings().setDisplayZoomControls(zoomControlsEnabled);
            }
        }
        else {
            // Retries the reflective lookup if it did not succeed at construction.
            if (zoom_controll == null) getControlls();
        }
    }

    private void getControlls() {
        try{
            // The method is looked up by name through reflection. If this fails, the stack trace
            // is printed and zoom_controll stays null, which makes setDisplayZoomControlsCompat do
            // nothing.
            zoom_controll = (ZoomButtonsController) Class.forName("android.webkit.WebView")
                    .getMethod("getZoomButtonsController" ).invoke( this, (Object[])null );
        } catch (Exception e) {e.printStackTrace();}
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        setDisplayZoomControlsCompat(zoomControlsEnabled);
        // The base handler's result is ignored; returning true claims every touch event for this
        // view.
        return true;
    }

    private void setDisplayZoomControlsCompat(boolean showControlls) {
        if (zoom_controll != null) {
            if (zoom_controll.getZoomControls() != null) {
                // Visibility is set only when it differs from the wanted state.
                if (zoomControlsEnabled) {
                    if (zoom_controll.getZoomControls().getVisibility() != View.VISIBLE) {
                        zoom_controll.getZoomControls().setVisibility(View.VISIBLE);
                    }
                }
                else {
                    if (zoom_controll.getZoomControls().getVisibility() != View.GONE) {
                        zoom_controll.getZoomControls().setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
