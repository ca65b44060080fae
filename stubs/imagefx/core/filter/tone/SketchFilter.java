/*
 * Stand-in for the imagefx library, which no registry serves: a small working replacement with the
 * members that the app calls.
 */
package imagefx.core.filter.tone;

import android.graphics.Color;

import imagefx.core.PixelFilter;

/**
 * Turns each pixel to its grey level, keeping its alpha.
 */
public class SketchFilter extends PixelFilter {

	@Override
	protected int[] filter(int[] pixels, int width, int height) {
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int grey = (299 * Color.red(p) + 587 * Color.green(p) + 114 * Color.blue(p)) / 1000;
			pixels[i] = Color.argb(Color.alpha(p), grey, grey, grey);
		}
		return pixels;
	}
}
