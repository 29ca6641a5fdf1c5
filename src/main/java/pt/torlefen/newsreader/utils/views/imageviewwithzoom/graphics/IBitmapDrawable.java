package pt.torlefen.newsreader.utils.views.imageviewwithzoom.graphics;

import android.graphics.Bitmap;

/**
 * Interface describing classes that provide {@link Bitmap} objects.
 */
public interface IBitmapDrawable {
	/**
	 * @return The {@link Bitmap}
	 */
	Bitmap getBitmap();
}
