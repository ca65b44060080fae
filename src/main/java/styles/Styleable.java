package styles;

/**
 * Attribute arrays for obtainStyledAttributes.
 */
public class Styleable {

	// The background that the theme gives gallery items.
	public static final int[] MyGallery = { android.R.attr.galleryItemBackground };
}
