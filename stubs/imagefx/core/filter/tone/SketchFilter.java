/*
 * Stand-in for the imagefx library, which no registry serves: a small working replacement with the
 * members that the app calls.
 */
package imagefx.core.filter.tone;

import android.graphics.Bitmap;
import android.graphics.Color;

import imagefx.core.BitmapWrapper;

/**
 * Turns each pixel to its grey level, keeping its alpha.
 */
public class SketchFilter {

	public void apply(BitmapWrapper image) {
		Bitmap bitmap = image.getBitmap();
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int grey = (299 * Color.red(p) + 587 * Color.green(p) + 114 * Color.blue(p)) / 1000;
			pixels[i] = Color.argb(Color.alpha(p), grey, grey, grey);
		}
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	}
}
