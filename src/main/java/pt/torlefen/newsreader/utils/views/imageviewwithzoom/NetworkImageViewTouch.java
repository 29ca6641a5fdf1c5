/*
 * Feeds every touch event to a scale detector and a gesture detector. Pinches zoom about their
 * focus, and a double tap toggles between the fitted picture and twice its size. Drags pan only
 * when zoomed, and confirmed single taps go to the listener. Zooming and panning go through the
 * base class's zoomTo and panBy, which clamp the scale and keep the picture over the view.
 */
package pt.torlefen.newsreader.utils.views.imageviewwithzoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * NetworkImageViewTouchBase with touch: pinch and double tap zoom, a drag pans the zoomed picture,
 * and a single tap is reported. Unzoomed, it leaves horizontal swipes to a pager around it.
 */
public class NetworkImageViewTouch extends NetworkImageViewTouchBase {

	public interface OnImageViewTouchSingleTapListener {
		void onSingleTapConfirmed();
	}

	/**
	 * Double-tap target scale; a double tap at any zoom above 1 returns to 1 instead.
	 */
	private static final float DOUBLE_TAP_SCALE = 2f;

	private OnImageViewTouchSingleTapListener singleTapListener;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public NetworkImageViewTouch(Context context) {
		this(context, null);
	}

	public NetworkImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Multiplies the current zoom by the pinch's step factor, for example 1.5 × 1.1
				// gives 1.65, and zoomTo then clamps it.
				zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (singleTapListener != null) {
					singleTapListener.onSingleTapConfirmed();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomTo(getScale() > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// No panning during a pinch, so a two-finger gesture only zooms.
				if (getScale() > 1f && !scaleDetector.isInProgress()) {
					// Scroll distances are the old position minus the new one, so they are negated
					// to move the picture with the finger.
					panBy(-distanceX, -distanceY);
				}
				return true;
			}
		});
	}

	public void setSingleTapListener(OnImageViewTouchSingleTapListener listener) {
		this.singleTapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Both detectors see every event, whichever of them acts on it.
		return true;
	}

	/** Zoomed in, the picture scrolls while it has more to show that way; else the pager swipes. */
	@Override
	public boolean canScrollHorizontally(int direction) {
		if (getScale() <= 1f) {
			return false;
		}
		// The one-pixel slack absorbs rounding, so a picture whose edge sits at the view's edge
		// reports no more room to scroll.
		return direction > 0 ? getBitmapRect().right > getWidth() + 1 : getBitmapRect().left < -1;
	}
}
