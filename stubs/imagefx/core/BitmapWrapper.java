/*
 * Stand-in for the imagefx library, which no registry serves: a small working replacement with the
 * members that the app calls.
 */
package imagefx.core;

import android.graphics.Bitmap;

/**
 * Holds its own mutable ARGB_8888 copy of a bitmap, which the filters change in place.
 */
public class BitmapWrapper {

	private final Bitmap bitmap;

	public BitmapWrapper(Bitmap source) {
		bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
