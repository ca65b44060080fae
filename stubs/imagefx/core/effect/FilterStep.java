/*
 * Stand-in for the imagefx library, which no registry serves: a small working replacement with the
 * members that the app calls.
 */
package imagefx.core.effect;

import android.graphics.Color;

import imagefx.core.PixelFilter;

/**
 * One blur step: each channel becomes the mean of the square reaching RADIUS pixels around the pixel,
 * with coordinates clamped at the borders.
 */
public class FilterStep extends PixelFilter {

	private static final int RADIUS = 3;

	@Override
	protected int[] filter(int[] pixels, int width, int height) {
		// The square's mean is the mean along the columns of the means along the rows.
		return blurLines(blurLines(pixels, width, height, 1, width), height, width, width, 1);
	}

	/**
	 * Means each pixel with the RADIUS pixels on either side along lines of the given length; step
	 * is the index distance between neighbours in a line, lineStep the one between lines.
	 */
	private static int[] blurLines(int[] pixels, int length, int lines, int step, int lineStep) {
		int[] out = new int[pixels.length];
		int count = 2 * RADIUS + 1;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0;
				for (int k = i - RADIUS; k <= i + RADIUS; k++) {
					int p = pixels[line * lineStep + Math.max(0, Math.min(length - 1, k)) * step];
					a += Color.alpha(p);
					r += Color.red(p);
					g += Color.green(p);
					b += Color.blue(p);
				}
				out[line * lineStep + i * step] = Color.argb(a / count, r / count, g / count, b / count);
			}
		}
		return out;
	}
}
