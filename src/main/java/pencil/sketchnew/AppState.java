package pencil.sketchnew;

import android.graphics.Bitmap;

/**
 * What the screens share: the chosen photo, the effect picked in the gallery (1..15) and the name
 * that the share text credits.
 */
public class AppState {

	/**
	 * Stays null until a pick decodes; picking a file that is not an image also leaves it null.
	 */
	public static Bitmap sketchBitmap;

	public static int effectIndex;

	public static String creatorName;
}
