/*
 * Stand-in for the imagefx library, which no registry serves: a small working replacement with the
 * members that the app calls.
 */
package imagefx.core;

import android.graphics.Bitmap;

/**
 * A filter that works on the ARGB pixels of a wrapper's bitmap in place.
 */
public abstract class PixelFilter {

	public void apply(BitmapWrapper image) {
		Bitmap bitmap = image.getBitmap();
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		bitmap.setPixels(filter(pixels, width, height), 0, width, 0, 0, width, height);
	}

	/** Returns the filtered pixels, row by row; it may change and return the given array. */
	protected abstract int[] filter(int[] pixels, int width, int height);
}
