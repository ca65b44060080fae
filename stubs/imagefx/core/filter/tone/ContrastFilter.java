/*
 * Stand-in for the imagefx library, which no registry serves: a small working replacement with the
 * members that the app calls.
 */
package imagefx.core.filter.tone;

import imagefx.core.PixelFilter;

/**
 * Reverses the contrast: each colour channel c becomes 255 - c, alpha stays.
 */
public class ContrastFilter extends PixelFilter {

	@Override
	protected int[] filter(int[] pixels, int width, int height) {
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] ^= 0x00FFFFFF;
		}
		return pixels;
	}
}
