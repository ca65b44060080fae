/*
 * Stand-in for the imagefx library, which no registry serves: a small working replacement with the
 * members that the app calls.
 */
package imagefx.core.filter.tone;

import android.graphics.Bitmap;

import imagefx.core.BitmapWrapper;

/**
 * Reverses the contrast: each colour channel c becomes 255 - c, alpha stays.
 */
public class ContrastFilter {

	public void apply(BitmapWrapper image) {
		Bitmap bitmap = image.getBitmap();
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] ^= 0x00FFFFFF;
		}
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	}
}
