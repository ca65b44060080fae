/*
 * Robolectric tests that drive the app end to end. Each test starts MainActivity, feeds a file
 * back as the picker's result, and builds Sketch_Effects from the intent it started. They then
 * check the shown bitmap, stickers, dialogs, saved files, broadcasts and toasts. The photo travels
 * between the activities through the AppState statics, so a file must be picked before
 * Sketch_Effects is built. Effects run synchronously by overriding the AsyncTask executor and
 * idling the main looper.
 */
package pencil.sketchnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SketchAppTest {

	private MainActivity main;
	private Intent opened;

	/** Starts the app and picks the file as the photo; returns the request that the button made. */
	private Intent pick(File photo, int resultCode) {
		// setup() runs create, start and resume, so the lone button exists as the first child of
		// the content frame.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// The picker is not run. receiveResult hands the file's URI to onActivityResult with the
		// given code, as a real picker would.
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(request, resultCode, new Intent().setData(Uri.fromFile(photo)));
		return request;
	}

	private Sketch_Effects open(Bitmap photo) throws Exception {
		// The photo goes through a real PNG file, so MainActivity decodes it from a URI just as
		// for a picked image. Each call overwrites the same path.
		File file = new File(System.getProperty("java.io.tmpdir"), "photo.png");
		FileOutputStream out = new FileOutputStream(file);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		pick(file, Activity.RESULT_OK);
		// Kept so a test can check its target, and used to build the editor from the exact intent
		// MainActivity sent.
		opened = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(Sketch_Effects.class, opened).setup().get();
	}

	/** Left half dark, right half light, and the top-left corner red. */
	private static Bitmap photo() {
		// 40x30: columns 0..19 are grey 40 and columns 20..39 grey 220, giving one vertical edge
		// between x=19 and x=20. The red pixel at (0,0) shows orientation after flips.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(40, 40, 40));
		for (int y = 0; y < 30; y++) {
			for (int x = 20; x < 40; x++) {
				photo.setPixel(x, y, Color.rgb(220, 220, 220));
			}
		}
		photo.setPixel(0, 0, Color.RED);
		return photo;
	}

	/**
	 * Assumes the ImageView holds a BitmapDrawable; any other drawable fails the cast.
	 */
	private static Bitmap shown(Activity activity, int id) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	/**
	 * Returns the newest dialog of any origin, so it is only meaningful when the click opens one.
	 */
	private static Dialog click(View view) {
		view.performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static void addText(Sketch_Effects sketch, String text) {
		// Grid item 0 picks the first font, which is expected to create the sticker at once.
		Dialog dialog = click(sketch.findViewById(R.id.btnAddText));
		((EditText) dialog.findViewById(R.id.edtText)).setText(text);
		((GridView) dialog.findViewById(R.id.list)).performItemClick(null, 0, 0);
	}

	/** How many pixels of the text sticker's image have the colour. */
	private static int stickerPixels(Activity activity, int colour) {
		// The sticker is looked up by id 1000, and its first child is the ImageView holding the
		// rendered text.
		TextStickerView sticker = (TextStickerView) activity.findViewById(1000);
		Bitmap text = ((BitmapDrawable) ((ImageView) sticker.getChildAt(0)).getDrawable()).getBitmap();
		int[] pixels = new int[text.getWidth() * text.getHeight()];
		text.getPixels(pixels, 0, text.getWidth(), 0, 0, text.getWidth(), text.getHeight());
		int count = 0;
		// Matches the exact ARGB value, so anti-aliased edge pixels are not counted; above 50
		// means solid strokes in that colour.
		for (int pixel : pixels) {
			if (pixel == colour) {
				count++;
			}
		}
		return count;
	}

	private static void touch(View view, int action, float x, float y) {
		// The sticker drags by raw coordinates, so the distance between these x values is how far
		// it moves.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void startOpensChosenPhoto() throws Exception {
		Sketch_Effects sketch = open(photo());
		assertEquals(Sketch_Effects.class.getName(), opened.getComponent().getClassName());
		// Red at (0,0) and width 40 show that the photo is shown unscaled and unflipped.
		assertEquals(Color.RED, shown(sketch, R.id.imgDisplay).getPixel(0, 0));
		assertEquals(40, shown(sketch, R.id.imgDisplay).getWidth());
	}

	@Test
	public void pickerAsksForImagesAndCancelStaysOnStart() {
		// The file is never read, because a cancelled result returns before decoding.
		Intent request = pick(new File("none.png"), Activity.RESULT_CANCELED);
		assertEquals("image/*", request.getType());
		// the picker is all that was started
		assertEquals(request, shadowOf(main).getNextStartedActivity());
		// Nothing after the picker was started, so the editor never opened.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
	}

	@Test
	public void thumbnailTurnsPhotoIntoSketchUnderItsOverlay() throws Exception {
		Sketch_Effects sketch = open(photo());
		// The effect's AsyncTask runs on the calling thread, and idling the looper then delivers
		// its result to the views.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		((Gallery) sketch.findViewById(R.id.gallery1)).performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();

		Bitmap result = shown(sketch, R.id.imgDisplay);
		// The expected values assume the chosen effect lays R.drawable.eff1 over the sketch at
		// alpha 40.
		int tint = BitmapFactory.decodeResource(sketch.getResources(), R.drawable.eff1).getPixel(0, 0);
		// flat parts: white under the overlay at alpha 40
		int[] flat = { result.getPixel(5, 15), result.getPixel(35, 15) };
		for (int pixel : flat) {
			// White blended with tint t at alpha 40 gives 255 + (t - 255) * 40 / 255; for t = 0
			// that is 215. The tolerance of 2 allows for rounding.
			assertEquals(255 + (Color.red(tint) - 255) * 40 / 255f, Color.red(pixel), 2);
			assertEquals(255 + (Color.green(tint) - 255) * 40 / 255f, Color.green(pixel), 2);
			assertEquals(255 + (Color.blue(tint) - 255) * 40 / 255f, Color.blue(pixel), 2);
		}
		// the dark side of the boundary: black under the overlay
		assertTrue(Color.red(result.getPixel(19, 15)) < 60);
		assertTrue(Color.green(result.getPixel(19, 15)) < 60);
	}

	@Test
	public void thumbnailWithoutPhotoShowsError() throws Exception {
		// An empty file decodes to null, so the editor opens without a photo and the effect must
		// report an error instead of crashing.
		File notAnImage = new File(System.getProperty("java.io.tmpdir"), "note.txt");
		new FileOutputStream(notAnImage).close();
		pick(notAnImage, Activity.RESULT_OK);
		Sketch_Effects sketch = Robolectric.buildActivity(Sketch_Effects.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		((Gallery) sketch.findViewById(R.id.gallery1)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Image Does Not exist or Network Error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void flipButtonsMirrorTheImage() throws Exception {
		Sketch_Effects sketch = open(photo());
		// A horizontal flip moves the red pixel from (0,0) to (39,0); the vertical flip then moves
		// it to (39,29).
		sketch.findViewById(R.id.btnFlipHor).performClick();
		assertEquals(Color.RED, shown(sketch, R.id.imgDisplay).getPixel(39, 0));
		sketch.findViewById(R.id.btnFlipVer).performClick();
		assertEquals(Color.RED, shown(sketch, R.id.imgDisplay).getPixel(39, 29));
		// The shared bitmap is replaced too, so the flips persist beyond the ImageView.
		assertEquals(Color.RED, AppState.sketchBitmap.getPixel(39, 29));
		// mirrorImage is expected to return null for mode 3.
		assertNull(Sketch_Effects.mirrorImage(photo(), 3));
	}

	@Test
	public void addTextPutsStickerInTextColour() throws Exception {
		Sketch_Effects sketch = open(photo());
		// No colour was picked, so blue is expected as the default text colour.
		addText(sketch, "Hi");
		View layer = sketch.findViewById(R.id.photosortr123);
		assertEquals(View.VISIBLE, layer.getVisibility());
		assertTrue(layer.findViewById(1000) instanceof TextStickerView);
		assertTrue(stickerPixels(sketch, Color.BLUE) > 50);
	}

	@Test
	public void emptyTextAddsNoSticker() throws Exception {
		Sketch_Effects sketch = open(photo());
		addText(sketch, "");
		// Empty text is expected to give only a prompt toast, leaving the sticker layer with no
		// children.
		assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ViewGroup) sketch.findViewById(R.id.photosortr123)).getChildCount());
	}

	@Test
	public void pickedColourSetsFieldAndNextSticker() throws Exception {
		Sketch_Effects sketch = open(photo());
		Dialog textDialog = click(sketch.findViewById(R.id.btnAddText));
		EditText field = (EditText) textDialog.findViewById(R.id.edtText);
		AlertDialog picker = (AlertDialog) click(textDialog.findViewById(R.id.bcolor));
		View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		// A down and up on the saturation/brightness square changes the picked colour; OK then
		// applies it to the text field.
		touch(square, MotionEvent.ACTION_DOWN, 5, 5);
		touch(square, MotionEvent.ACTION_UP, 5, 5);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		int chosen = field.getCurrentTextColor();
		assertTrue(chosen != Color.BLUE);

		// A second pick that is touched but cancelled must leave the field's colour unchanged.
		AlertDialog second = (AlertDialog) click(textDialog.findViewById(R.id.bcolor));
		touch(second.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri), MotionEvent.ACTION_DOWN, 50, 50);
		second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(chosen, field.getCurrentTextColor());

		// The new sticker is expected to take the field's current colour rather than the default
		// blue.
		field.setText("Hi");
		((GridView) textDialog.findViewById(R.id.list)).performItemClick(null, 0, 0);
		assertTrue(stickerPixels(sketch, chosen) > 50);
	}

	@Test
	public void stickerIsSelectedDraggedAndDeselectedByTaps() throws Exception {
		Sketch_Effects sketch = open(photo());
		addText(sketch, "Hi");
		TextStickerView sticker = (TextStickerView) sketch.findViewById(1000);
		assertTrue(sticker.isSelected());

		float x = sticker.getX();
		// Moving from 10 to 60 is 50 pixels of travel, over the 10-pixel drag threshold, so the
		// sticker moves by exactly 50 and stays selected.
		touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
		touch(sticker, MotionEvent.ACTION_MOVE, 60, 40);
		touch(sticker, MotionEvent.ACTION_UP, 60, 40);
		assertEquals(x + 50, sticker.getX(), 0.01);
		assertTrue(sticker.isSelected());

		// A tap without movement reaches the click listener, which is expected to deselect the
		// sticker.
		touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
		touch(sticker, MotionEvent.ACTION_UP, 10, 10);
		assertFalse(sticker.isSelected());

		touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
		// A 20-pixel move selects it again; a click on the layer is expected to clear the
		// selection.
		touch(sticker, MotionEvent.ACTION_MOVE, 30, 10);
		assertTrue(sticker.isSelected());
		sketch.findViewById(R.id.photosortr123).performClick();
		assertFalse(sticker.isSelected());
	}

	@Test
	public void saveWritesCanvasAndAsksForScan() throws Exception {
		Sketch_Effects sketch = open(photo());
		// One JPEG named Sketch plus digits is expected in the Pencil Sketch folder, sized like
		// the l1 canvas, with a media scan broadcast for that file.
		sketch.findViewById(R.id.btnSave).performClick();
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Pencil Sketch").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("Sketch \\d+\\.jpg"));
		Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
		View canvas = sketch.findViewById(R.id.l1);
		assertEquals(canvas.getWidth(), image.getWidth());
		assertEquals(canvas.getHeight(), image.getHeight());
		assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
		Intent scan = shadowOf(sketch.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved[0]), scan.getData());
	}

	@Test
	public void saveThatCannotWriteClaimsNothing() throws Exception {
		Sketch_Effects sketch = open(photo());
		// A plain file at the folder's path stops the folder from being made, so the save fails
		// and must show no success toast and send no scan broadcast.
		new File(Environment.getExternalStorageDirectory(), "Pencil Sketch").createNewFile();
		sketch.findViewById(R.id.btnSave).performClick();
		assertFalse(ShadowToast.showedToast("Save Successfully"));
		assertTrue(shadowOf(sketch.getApplication()).getBroadcastIntents().isEmpty());
	}

	@Test
	public void shareSendsCanvasFile() throws Exception {
		Sketch_Effects sketch = open(photo());
		// Sharing is expected to write a fixed file name and start a chooser wrapping an
		// ACTION_SEND with that file's URI and the credit text.
		sketch.findViewById(R.id.btnShare).performClick();
		File file = new File(Environment.getExternalStorageDirectory(), "Paper Sketch Color Photo/Sketch.jpg");
		assertTrue(BitmapFactory.decodeFile(file.getPath()) != null);
		Intent chooser = shadowOf(sketch).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(": Pencil Sketch"));
		assertEquals("Image Share", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backReturnsToStart() throws Exception {
		Sketch_Effects sketch = open(photo());
		// Back is expected to finish this screen and start MainActivity with CLEAR_TOP, so the
		// existing start screen is reused rather than stacked.
		sketch.onBackPressed();
		assertTrue(sketch.isFinishing());
		Intent start = shadowOf(sketch).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
		assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void adsAreGatedByNetwork() throws Exception {
		Sketch_Effects sketch = open(photo());
		// Robolectric reports a connected network by default; clearing the active network info
		// makes the check return false.
		assertTrue(sketch.isNetworkAvailable());
		shadowOf((ConnectivityManager) sketch.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertFalse(sketch.isNetworkAvailable());
	}
}
