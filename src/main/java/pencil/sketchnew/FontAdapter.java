package pencil.sketchnew;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One cell for each font in the assets, showing a sample drawn in that font. A cell's position is
 * the index of its font.
 */
public class FontAdapter extends BaseAdapter {

	private Context context;
	private String[] fonts;

	public FontAdapter(Context c, String[] fonts) {
		context = c;
		this.fonts = fonts;
	}

	@Override
	public int getCount() {
		return fonts.length;
	}

	@Override
	public Object getItem(int position) {
		return fonts[position];
	}

	@Override
	public long getItemId(int position) {
		// Ids follow positions, so they change if the font array is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view and typeface load on every call, as convertView is not reused; a name
		// missing from the assets makes createFromAsset throw.
		TextView sample = new TextView(context);
		sample.setText("Abc");
		sample.setTextSize(28);
		sample.setTextColor(Color.BLACK);
		sample.setGravity(Gravity.CENTER);
		sample.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));
		return sample;
	}
}
