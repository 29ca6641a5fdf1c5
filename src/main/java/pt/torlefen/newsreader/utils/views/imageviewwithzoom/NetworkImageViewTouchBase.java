package pt.torlefen.newsreader.utils.views.imageviewwithzoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sylario.android.volley.views.INetworkImageViewCallback;

/**
 * An image view that loads its picture through Volley's ImageLoader, fits it to the view and
 * keeps a zoom and pan on top of that fit.
 */
public class NetworkImageViewTouchBase extends ImageView {

	public enum DisplayType {
		/** The picture at its own size, centred. */
		NONE,
		/** The picture scaled to fit the view, centred. */
		FIT_TO_SCREEN
	}

	protected static final float MAX_SCALE = 4f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final float[] values = new float[9];
	private DisplayType displayType = DisplayType.FIT_TO_SCREEN;
	private float minScale = 1f;
	private INetworkImageViewCallback callback;
	private ImageLoader.ImageContainer imageContainer;

	public NetworkImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setCallback(INetworkImageViewCallback callback) {
		this.callback = callback;
	}

	public void setDisplayType(DisplayType displayType) {
		this.displayType = displayType;
		resetMatrix();
	}

	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}

	/**
	 * Loads the picture at url; the callback hears when it is in.
	 */
	public void setImageUrl(String url, ImageLoader imageLoader) {
		if (imageContainer != null) {
			imageContainer.cancelRequest();
		}
		imageContainer = imageLoader.get(url, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null) {
					setImageBitmap(response.getBitmap());
					if (callback != null) {
						callback.onFinish();
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	/** Off the screen, as Volley's NetworkImageView does, it stops waiting for its picture. */
	@Override
	protected void onDetachedFromWindow() {
		if (imageContainer != null) {
			imageContainer.cancelRequest();
			imageContainer = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetMatrix();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			resetMatrix();
		}
	}

	/** The user's zoom over the fitted picture; 1 is the fit. */
	public float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Zooms to scale about the view's centre, within the minimum and MAX_SCALE. */
	public void zoomTo(float scale, float durationMs) {
		zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
	}

	protected void zoomTo(float scale, float centerX, float centerY) {
		scale = Math.max(Math.min(scale, MAX_SCALE), Math.min(minScale, 1f));
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		applyMatrix();
	}

	/** Moves the zoomed picture by dx, dy, keeping it over the view. */
	protected void panBy(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		applyMatrix();
	}

	/** Where the picture is drawn, in the view's coordinates; empty with no picture. */
	protected RectF getBitmapRect() {
		RectF rect = new RectF();
		Drawable drawable = getDrawable();
		if (drawable != null) {
			rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			getImageMatrix().mapRect(rect);
		}
		return rect;
	}

	private void resetMatrix() {
		baseMatrix.reset();
		suppMatrix.reset();
		Drawable drawable = getDrawable();
		float width = getWidth(), height = getHeight();
		if (drawable != null && width > 0 && height > 0 && drawable.getIntrinsicWidth() > 0) {
			float dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
			float scale = displayType == DisplayType.FIT_TO_SCREEN ? Math.min(width / dw, height / dh) : 1f;
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((width - dw * scale) / 2f, (height - dh * scale) / 2f);
		}
		applyMatrix();
	}

	private void applyMatrix() {
		Matrix matrix = new Matrix(baseMatrix);
		matrix.postConcat(suppMatrix);
		setImageMatrix(matrix);
		// Keep the picture over the view: centred along an axis where it is smaller, edge to edge
		// where it is larger.
		RectF rect = getBitmapRect();
		float dx = 0, dy = 0;
		if (rect.width() <= getWidth()) {
			dx = (getWidth() - rect.width()) / 2f - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2f - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		if (dx != 0 || dy != 0) {
			suppMatrix.postTranslate(dx, dy);
			matrix.set(baseMatrix);
			matrix.postConcat(suppMatrix);
			setImageMatrix(matrix);
		}
	}
}
