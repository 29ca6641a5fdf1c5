/*
 * Declares one method through which an implementing class hands out its Bitmap.
 */
package com.sylario.android.views.imageviewwithzoom.graphics;

import android.graphics.Bitmap;

public interface IBitmapDrawable {

	public Bitmap getBitmap();
}
