/*
 * Starts the app: one button opens a content picker for any image, and onActivityResult decodes
 * the returned photo into AppState.sketchBitmap before opening Sketch_Effects. That screen
 * therefore sees the photo only after a successful pick.
 */
package pencil.sketchnew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.InputStream;

/**
 * The start: lets the user choose a photo and opens Sketch_Effects with it.
 */
public class MainActivity extends Activity {

	static final int PICK_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set on every create, so the share text has a name even before any photo is chosen.
		AppState.creatorName = getString(R.string.app_name);

		Button chooseButton = new Button(this);
		chooseButton.setText("Choose Photo");
		chooseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_PHOTO);
			}
		});
		setContentView(chooseButton);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick returns here and leaves the start screen showing.
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			// A stream that is not an image decodes to null without throwing, so Sketch_Effects
			// still opens with a null bitmap.
			AppState.sketchBitmap = BitmapFactory.decodeStream(in);
			in.close();
			startActivity(new Intent(this, Sketch_Effects.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
