package pencil.sketchnew;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A text sticker on the sticker layer. It shows a frame while selected, which it is when new or
 * dragged; a tap goes on to its click listener.
 */
public class TextStickerView extends FrameLayout {

	// The image of the sticker made last.
	public static ImageView stickerImage;

	private float startX, startY, offsetX, offsetY;
	private boolean dragged;

	public TextStickerView(Context context) {
		super(context);
		stickerImage = new ImageView(context);
		addView(stickerImage);
		setBackgroundResource(R.drawable.sticker_frame);
		setSelected(true);
	}

	public void deselect() {
		setSelected(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getRawX();
			startY = event.getRawY();
			// Keeping the grab offset stops the sticker from jumping to the finger. E.g. getX()
			// 100 with a down at raw x 10 gives offset 90, so a move to 60 puts it at 150. Raw
			// coordinates are used because local ones shift as the view moves.
			offsetX = getX() - startX;
			offsetY = getY() - startY;
			dragged = false;
			break;

		case MotionEvent.ACTION_MOVE:
			// The distance is |dx| + |dy|; a drag starts only past 10 px, so smaller jitter still
			// counts as a tap.
			if (Math.abs(event.getRawX() - startX) + Math.abs(event.getRawY() - startY) > 10) {
				dragged = true;
			}
			if (dragged) {
				setSelected(true);
				setX(event.getRawX() + offsetX);
				setY(event.getRawY() + offsetY);
			}
			break;

		case MotionEvent.ACTION_UP:
			if (!dragged) {
				performClick();
			}
			break;
		}
		// Every event is consumed, so touches on the sticker never reach the layer under it.
		return true;
	}
}
