/*
 * Shows the sketch held in AppState.sketchBitmap and lets the user pick one of fifteen gallery
 * effects, flip the image, add text stickers, and save or share the result. Picking an effect sets
 * AppState.effectIndex and runs ImageProcessTask on originalBitmap. Its worker thread applies the
 * imagefx filters and colorDodgeBlend, and then the UI thread lays the chosen overlay drawable
 * over that result in displayImage. Text stickers are built by addTextDialog and addTextBitmap
 * into stickerLayout, in the textColor chosen through openColorPicker. saveSketch and shareSketch
 * write the drawing cache of canvasLayout to external storage, and ads load only when
 * isNetworkAvailable reports a connection.
 */
package pencil.sketchnew;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import yuku.ambilwarna.AmbilWarnaDialog;

import imagefx.core.BitmapWrapper;
import imagefx.core.filter.tone.SketchFilter;
import imagefx.core.filter.tone.ContrastFilter;
import imagefx.core.effect.FilterStep;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.IntBuffer;

@TargetApi(11) @SuppressLint("NewApi")
public class Sketch_Effects extends Activity {
	

	int index = 0;
	
	ImageView displayImage,flipHorizontalButton,saveButton,shareButton,flipVerticalButton,addTextButton;
	
	Bitmap originalBitmap,resultBitmap;
	
	File outputFile;
	RelativeLayout canvasLayout,stickerLayout;
	ProgressDialog progressDialog;
	/**
	 * Starting color for new text, shared by the text field preview and addTextBitmap;
	 * openColorPicker replaces it when the user presses OK.
	 */
	int textColor = Color.BLUE;
	
	EditText textInput;
	ImageView colorButton;
	/**
	 * Fifteen gallery thumbnails; a tap at gallery position p sets AppState.effectIndex to p + 1,
	 * so the effect indexes run from 1 to 15 and match the branches in showResult.
	 */
	Integer[] thumbnails = {R.drawable.sket1,R.drawable.sket2,R.drawable.sket3,R.drawable.sket4,R.drawable.sket5,R.drawable.sket6,R.drawable.sket7,R.drawable.sket8,R.drawable.sket9,R.drawable.sket10,R.drawable.sket11,R.drawable.sket12,R.drawable.sket13,R.drawable.sket14,R.drawable.sket15};
	/**
	 * Asset font files indexed by the position tapped in the font grid; addTextBitmap loads
	 * fonts[index], so a position past the last entry throws and is swallowed there.
	 */
	String[] fonts = {"a.ttf","b.ttf","c.ttf","d.TTF","e.TTF","g.TTF","h.TTF","i.TTF","j.TTF","k.TTF","l.TTF","m.TTF","n.OTF","o.TTF"};
	// id given to the next text sticker added to the layout
	int nextStickerId = 1000;

	private InterstitialAd interstitialAd;
        
        /**
         * One channel of a color-dodge blend: a is the foreground value and b the background
         * value, both 0 to 255. When b is 255 it returns 255 without dividing by zero. Otherwise
         * it returns a * 256 / (255 - b), capped at 255. For example, a = 64 and b = 55 gives
         * 16384 / 200 = 81.92, cast to 81, while a = 100 and b = 155 gives 25600 / 100 = 256,
         * capped to 255.
         */
        private int blendColorDodge(int a,int b)
        {
          return (int)((b == 255) ? b:Math.min(255, ((long) a << 8) / (255f - b)));
        }
	/**
	 * Returns a new mirrored copy of bitmap: mode 1 negates the y scale (a top-to-bottom flip) and
	 * mode 2 negates the x scale (a left-to-right flip). Any other mode returns null, and the
	 * filter flag smooths the copy.
	 */
	public static Bitmap mirrorImage(Bitmap bitmap, int mode) {
		Matrix matrix = new Matrix();

		switch (mode) {
		case 1:
			matrix.preScale(1, -1);
			break;

		case 2:
			matrix.preScale(-1, 1);
			break;

		default:
			return null;
		}

		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}
	
	/**
	 * Draws bm1 and then bm2 onto a new ARGB_8888 bitmap the size of bm1, each with its own Paint
	 * alpha from 0 (invisible) to 255 (opaque). bm2 is first stretched without filtering to bm1's
	 * size, so a 300x200 bm1 forces bm2 to 300x200 whatever its aspect ratio. With a1 = 255 and a2
	 * = 40, bm1 stays fully visible and bm2 covers it at about 16 percent opacity.
	 */
	public static Bitmap overlayBitmaps(Bitmap bm1, Bitmap bm2,int a1,int a2) {
        int width = bm1.getWidth();
        int height = bm1.getHeight();
        Bitmap bmOverlay = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);

        Bitmap tempBitmap = Bitmap.createScaledBitmap(bm2, width,
                height, false);

        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint();
        paint.setAlpha(a1);
        canvas.drawBitmap(bm1, 0, 0, paint);

        Paint paint1 = new Paint();
        paint1.setAlpha(a2);
        canvas.drawBitmap(tempBitmap, 0, 0, paint1);

        return bmOverlay;
}
	/**
	 * Renders text at size 100 in the chosen font into a bitmap that fits it, wraps that bitmap in
	 * a TextStickerView inside stickerLayout, and gives the sticker the next id. Any failure, such
	 * as a bad font index or a zero-width bitmap, is caught, and then no sticker is added.
	 */
	private void addTextBitmap(String text, int index) {
		try {

			Typeface myFont = Typeface.createFromAsset(getAssets(), fonts[index]);
			Paint myPaint = new Paint();
			myPaint.setTextSize(100);
			myPaint.setTypeface(myFont);
			myPaint.setTextAlign(Paint.Align.LEFT);
			myPaint.setColor(textColor);
			// The baseline sits at the rounded height above it: an ascent of -93.2 gives a
			// baseline of 93. The height then adds the descent plus 50 spare pixels, so a descent
			// of 24.3 gives int(93 + 24.3 + 50) = 167.
			float baseline = (int) (-myPaint.ascent() + 0.5f);
			int finalImageWidth = (int) (myPaint.measureText(text) + 0.5f);
			int finalImageHeight = (int) (baseline + myPaint.descent()+50);
			Bitmap b = Bitmap.createBitmap(finalImageWidth, finalImageHeight,
					Bitmap.Config.ARGB_8888);

			Canvas c = new Canvas(b);

			c.drawText(text, 0, baseline, myPaint);

			BitmapDrawable drawable = new BitmapDrawable(getResources(), b);

			TextStickerView sticker = new TextStickerView(this);
			// The image is set through a static stickerImage member, so it goes to whatever that
			// field holds at this moment, not necessarily sticker.
			TextStickerView.stickerImage.setImageDrawable(drawable);
			stickerLayout.addView(sticker);
			sticker.setId(nextStickerId++);
			// Tapping a sticker clears the selection from every sticker in the layout.
			sticker.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clearStickerSelection();
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Builds a translucent dialog with a text field, a color button and a font grid; choosing a
	 * font both confirms the text and closes the dialog. When the device is online, it also starts
	 * loading an interstitial, which shows itself once it has loaded.
	 */
	private void addTextDialog() {

		try {
			if (isNetworkAvailable()) {
				loadInterstitialAd();
			}
			final Dialog dialog = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.addtext_dialog);
			// These views are kept in fields because openColorPicker later recolors textInput with
			// the picked color.
			textInput = (EditText) dialog.findViewById(R.id.edtText);
			colorButton = (ImageView) dialog.findViewById(R.id.bcolor);
			textInput.setTextColor(textColor);
			colorButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openColorPicker();
				}
			});
			FontAdapter adapterF = new FontAdapter(this, fonts);
			GridView list = (GridView) dialog.findViewById(R.id.list);
			list.setAdapter(adapterF);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View arg1,
						int position, long arg3) {

					// Empty text only shows a toast, but the sticker layout is still made visible
					// and the dialog still closes.
					if (textInput.getText().toString().equals("")) {
						Toast.makeText(Sketch_Effects.this, "Add Text",
								Toast.LENGTH_SHORT).show();
					} else {
						addTextBitmap(textInput.getText().toString(), position);
					}

					if (stickerLayout.getVisibility() == View.GONE)
						stickerLayout.setVisibility(View.VISIBLE);
					dialog.cancel();
				}
			});

			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Raw AsyncTask: onPreExecute shows the shared progressDialog on the UI thread, doInBackground
	 * runs processImage on a worker thread, and onPostExecute passes the bitmap to showResult back
	 * on the UI thread.
	 */
	private class ImageProcessTask extends AsyncTask {

		/**
		 * The first wrapper goes through the sketch, contrast and step filters in turn, while a
		 * second wrapper over the same input gets only the sketch filter. The first result is the
		 * background and the second the foreground of colorDodgeBlend. If anything throws,
		 * resultBitmap keeps whatever it held before, which is null until one run has succeeded.
		 */
		protected Bitmap processImage(Bitmap... inputBitmap) {

			try {
				BitmapWrapper bitmapWrapper = new BitmapWrapper(
						inputBitmap[0]);
				SketchFilter sketchFilter = new SketchFilter();
				sketchFilter.apply(bitmapWrapper);

				new ContrastFilter().apply(bitmapWrapper);

				new FilterStep().apply(bitmapWrapper);

				BitmapWrapper newBW = new BitmapWrapper(inputBitmap[0]);
				sketchFilter.apply(newBW);
			
			    resultBitmap = colorDodgeBlend(bitmapWrapper.getBitmap(),newBW.getBitmap());
			    
			} catch (Exception e) {
				e.printStackTrace();
			}

			return resultBitmap;
		}

		/**
		 * Chooses the overlay drawable by AppState.effectIndex. Indexes 1 and 2 lay it over the
		 * result at alpha 100 (about 39 percent opacity), and indexes 3 to 15 at alpha 40. An
		 * index outside 1 to 15 leaves displayImage unchanged. Either way the progress dialog is
		 * dismissed, and a null result also shows an error toast.
		 */
		protected void showResult(Bitmap result) {

			if (result != null) {
				if (AppState.effectIndex ==  1) {
					Bitmap bmOverlay3 = BitmapFactory.decodeResource(getResources(), R.drawable.eff11);
			 
			        displayImage.setImageBitmap(overlayBitmaps(result,bmOverlay3,255,100));
				}
				
				if (AppState.effectIndex ==  2) {
					Bitmap bmOverlay3 = BitmapFactory.decodeResource(getResources(), R.drawable.eff12);
				 
			        displayImage.setImageBitmap(overlayBitmaps(result,bmOverlay3,255,100));
					}
				
				if (AppState.effectIndex ==  3) {
					Bitmap bmOverlay3 = BitmapFactory.decodeResource(getResources(), R.drawable.eff1);
				 
			        displayImage.setImageBitmap(overlayBitmaps(result,bmOverlay3,255,40));
					}
				if (AppState.effectIndex ==  4) {
					Bitmap bmOverlay3 = BitmapFactory.decodeResource(getResources(), R.drawable.eff2);
				 
			        displayImage.setImageBitmap(overlayBitmaps(result,bmOverlay3,255,40));
					}
				if (AppState.effectIndex ==  5) {
					Bitmap bmOverlay3 = BitmapFactory.decodeResource(getResources(), R.drawable.eff3);
			        displayImage.setImageBitmap(overlayBitmaps(result,bmOverlay3,255,40));
					}
				if (AppState.effectIndex ==  6) {
					Bitmap bmOverlay3 = BitmapFactory.decodeResource(getResources(), R.drawable.eff4);
					displayImage.setImageBitmap(overlayBitmaps(result,bmOverlay3,255,40));
					}
				if (AppState.effectIndex ==  7) {
					Bitmap bmOverlay3 = BitmapFactory.decodeResource(getResources(), R.drawable.eff5);
					displayImage.setImageBitmap(overlayBitmaps(result,bmOverlay3,255,40));
					}
				if (AppState.effectIndex ==  8) {
					Bitmap bmOverlay3 = BitmapFactory.decodeResource(getResources(), R.drawable.eff6);
				 
			        displayImage.setImageBitmap(overlayBitmaps(result,bmOverlay3,255,40));
					}
				if (AppState.effectIndex ==  9) {
					Bitmap bmOverlay3 = BitmapFactory.decodeResource(getResources(), R.drawable.eff7);
				 
			        displayImage.setImageBitmap(overlayBitmaps(result,bmOverlay3,255,40));
					}
				if (AppState.effectIndex ==  10) {
					Bitmap bmOverlay3 = BitmapFactory.decodeResource(getResources(), R.drawable.eff8);
				 
			        displayImage.setImageBitmap(overlayBitmaps(result,bmOverlay3,255,40));
					}
				
				if (AppState.effectIndex ==  11) {
					Bitmap bmOverlay3 = BitmapFactory.decodeResource(getResources(), R.drawable.eff9);
				 
			        displayImage.setImageBitmap(overlayBitmaps(result,bmOverlay3,255,40));
					}
				if (AppState.effectIndex ==  12) {
					Bitmap bmOverlay3 = BitmapFactory.decodeResource(getResources(), R.drawable.eff10);
				 
			        displayImage.setImageBitmap(overlayBitmaps(result,bmOverlay3,255,40));
					}
				if (AppState.effectIndex ==  13) {
					Bitmap bmOverlay3 = BitmapFactory.decodeResource(getResources(), R.drawable.eff13);
				 
			        displayImage.setImageBitmap(overlayBitmaps(result,bmOverlay3,255,40));
					}
				if (AppState.effectIndex ==  14) {
					Bitmap bmOverlay3 = BitmapFactory.decodeResource(getResources(), R.drawable.eff14);
				 
			        displayImage.setImageBitmap(overlayBitmaps(result,bmOverlay3,255,40));
					}
				if (AppState.effectIndex ==  15) {
					Bitmap bmOverlay3 = BitmapFactory.decodeResource(getResources(), R.drawable.eff15);
				 
			        displayImage.setImageBitmap(overlayBitmaps(result,bmOverlay3,255,40));
					}

				progressDialog.dismiss();
			} else {
				progressDialog.dismiss();
				Toast.makeText(Sketch_Effects.this,
						"Image Does Not exist or Network Error",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The cast holds because execute receives a Bitmap[] array, which Java passes through
			// the Object... parameter as the array itself.
			return processImage((Bitmap[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((Bitmap) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Stored in the activity field so that showResult, running later on the UI thread, can
			// dismiss it; each new task replaces the stored dialog.
			progressDialog = ProgressDialog.show(Sketch_Effects.this, null,
					null, true);
			progressDialog.setContentView(R.layout.progress);
			progressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.WHITE));
			progressDialog.show();
		}
		
	}
	/**
	 * Blends copies of the two bitmaps pixel by pixel with blendColorDodge, then turns every pixel
	 * pure black or pure white, and returns the mutable background copy. The loop runs once per
	 * background pixel, so the foreground must have at least as many pixels as the background.
	 */
	public Bitmap colorDodgeBlend(Bitmap background, Bitmap foreground) {
                Log.d("", "logger enter colorDodgeBlend");

		Bitmap bmp1 = background
				.copy(Bitmap.Config.ARGB_8888, true);
		Bitmap bmp2 = foreground.copy(Bitmap.Config.ARGB_8888, false);

		// copyPixelsToBuffer leaves each buffer's position at its end, so each is rewound before
		// the loop reads from the first pixel. Casting to Buffer makes the call resolve to
		// Buffer.rewind().
		IntBuffer buffBackground = IntBuffer.allocate(bmp1.getWidth()
				* bmp1.getHeight());
		bmp1.copyPixelsToBuffer(buffBackground);
		((Buffer) buffBackground).rewind();

		IntBuffer buffForeground = IntBuffer.allocate(bmp2.getWidth()
				* bmp2.getHeight());
		bmp2.copyPixelsToBuffer(buffForeground);
		((Buffer) buffForeground).rewind();

		IntBuffer buffOut = IntBuffer.allocate(bmp1.getWidth()
				* bmp1.getHeight());
		((Buffer) buffOut).rewind();

		while (buffOut.position() < buffOut.limit()) {
			int filterInt = buffForeground.get();
			int srcInt = buffBackground.get();
			int redValueFilter = Color.red(filterInt);
			int greenValueFilter = Color.green(filterInt);
			int blueValueFilter = Color.blue(filterInt);

			int redValueSrc = Color.red(srcInt);
			int greenValueSrc = Color.green(srcInt);
			int blueValueSrc = Color.blue(srcInt);

			int redValueFinal = blendColorDodge(redValueFilter,redValueSrc);
			int greenValueFinal = blendColorDodge(greenValueFilter,greenValueSrc);
			int blueValueFinal = blendColorDodge(blueValueFilter,blueValueSrc);

			int pixel = Color.argb(255, redValueFinal, greenValueFinal,
					blueValueFinal);
			
			// Setting saturation to 0 makes the pixel grey, with its brightness equal to its
			// brightest channel. Brightness up to 0.95 becomes black and anything above becomes
			// white, so a brightest channel of 242 (0.949) goes black and 243 (0.953) goes white.
			float[] hsv = new float[3];
			Color.colorToHSV(pixel, hsv);
			hsv[1] = 0.00F;
			if(hsv[2] <= 0.95f)
				hsv[2] = 0.00f;
			else
				hsv[2] = 1.00F;
			
			pixel = Color.HSVToColor(hsv);
						
			buffOut.put(pixel);

		}

		((Buffer) buffOut).rewind();

		// Reads the buffer from its start, which is why buffOut is rewound first. The foreground
		// copy is recycled next because only bmp1 is returned.
		bmp1.copyPixelsFromBuffer(buffOut);

		bmp2.recycle();

                Log.d("", "logger executed colorDodgeBlend");
		return bmp1;
	}

	/**
	 * True only when there is an active network that reports itself both available and connected;
	 * with no active network the first check stops before the other calls.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager.getActiveNetworkInfo() != null
				&& manager.getActiveNetworkInfo().isAvailable()
				&& manager.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each call builds a new interstitial, and the listener shows it once it has loaded. The ad unit
	 * id comes from the full string resource.
	 */
	public void loadInterstitialAd() {
		
		// Every call replaces the field, and the listener shows whatever interstitialAd holds at
		// the moment loading finishes.
		interstitialAd = new InterstitialAd(this);
		// Defined in res/values/strings.xml
		interstitialAd.setAdUnitId(getResources().getString(R.string.full));

		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitialAd.loadAd(adRequest);

		// Set Ad Listener to use the callbacks below
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				interstitialAd.show();
			}
		});
	}

	/**
	 * Only TextStickerView children are deselected; other children of stickerLayout are left
	 * alone.
	 */
	public void clearStickerSelection() {
		for (int i = 0; i < stickerLayout.getChildCount(); i++) {
			if (stickerLayout.getChildAt(i) instanceof TextStickerView) {
				((TextStickerView) stickerLayout.getChildAt(i)).deselect();
			}
		}
	}

	public void shareSketch() {

		canvasLayout.setDrawingCacheEnabled(true);

		Bitmap captureView = canvasLayout.getDrawingCache();

		File myDir = new File(Environment.getExternalStorageDirectory()
				.toString() + "/Paper Sketch Color Photo");
		myDir.mkdirs();
		String name = "Sketch.jpg";

		outputFile = new File(myDir, name);
		if (outputFile.exists())
			outputFile.delete();
		try {
			if (!outputFile.exists())
				outputFile.createNewFile();
			FileOutputStream out = new FileOutputStream(outputFile);
			// PNG is lossless, so the quality argument of 10 does not change the bytes written.
			captureView.compress(Bitmap.CompressFormat.PNG, 10, out);
			out.close();

			Uri uri = Uri.fromFile(outputFile);

			final Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.setType("image/*");
			share.putExtra(Intent.EXTRA_TEXT, "Paper Sketch Color Photo Create By : "+AppState.creatorName);
			share.putExtra(android.content.Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(share, "Share image"));
			Toast.makeText(this, "Image Share", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Like shareSketch, but the file name carries the current time in milliseconds, so each save
	 * makes a new file. A write failure returns before the toast and scan. On success, a media
	 * scanner broadcast asks the system to index the new file so gallery apps can list it.
	 */
	public void saveSketch() {

		canvasLayout.setDrawingCacheEnabled(true);

		// save
		Bitmap captureView = canvasLayout.getDrawingCache();

		File myDir = new File(Environment.getExternalStorageDirectory()
				.toString() + "/Pencil Sketch");
		myDir.mkdirs();
		String name = "Sketch " + System.currentTimeMillis() + ".jpg";

		outputFile = new File(myDir, name);

		if (isNetworkAvailable()) {
			loadInterstitialAd();
		}

		if (outputFile.exists())
			outputFile.delete();
		try {
			if (!outputFile.exists())
				outputFile.createNewFile();
			FileOutputStream out = new FileOutputStream(outputFile);
			captureView.compress(Bitmap.CompressFormat.PNG, 10, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Toast.makeText(this, "Save Successfully", Toast.LENGTH_SHORT).show();

		Intent intent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(outputFile));
		sendBroadcast(intent);
	}

	/**
	 * The picker opens on the current textColor. OK updates both the field used for new stickers
	 * and the preview color of textInput, while Cancel changes nothing. textInput is set by
	 * addTextDialog, the only place that opens this picker.
	 */
	public void openColorPicker() {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, textColor,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						textInput.setTextColor(color);
						textColor = color;
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}
				});
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// CLEAR_TOP removes activities above an existing MainActivity in the task instead of
		// stacking another copy; this activity finishes first, so back never returns to it.
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		startActivity(intent);
	}

	/**
	 * Feeds the effect gallery: one fixed 200x150 ImageView per thumbnail, and each item's id and
	 * value are just its position.
	 */
	public class GalleryAdapter extends BaseAdapter {

		int itemBackground;

		private Context context;

		public GalleryAdapter(Context c) {
			context = c;

			// The background resource comes from the MyGallery styleable. If the theme sets no
			// gallery item background, the default 1 is used.
			TypedArray typedArray = obtainStyledAttributes(R.styleable.MyGallery);
			// If the theme defines no gallery item background, the default resource id 1 is used.
			itemBackground = typedArray.getResourceId(R.styleable.MyGallery_android_galleryItemBackground, 1);
			typedArray.recycle();
		}

		@Override
		public int getCount() {
			return thumbnails.length;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new view is built for every position instead of reusing convertView.
			ImageView imageview = new ImageView(context);

			imageview.setImageResource(thumbnails[position]);
			imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			imageview.setLayoutParams(new Gallery.LayoutParams(200, 150));
			imageview.setBackgroundResource(itemBackground);

			return imageview;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sketch_effects);
		
		if (isNetworkAvailable()) {
			NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
			adView.loadAd(new AdRequest.Builder().build());
		}

		displayImage = (ImageView) findViewById(R.id.imgDisplay);
		
		flipHorizontalButton = (ImageView) findViewById(R.id.btnFlipHor);
		saveButton = (ImageView) findViewById(R.id.btnSave);
		shareButton = (ImageView) findViewById(R.id.btnShare);
		flipVerticalButton = (ImageView) findViewById(R.id.btnFlipVer);
		addTextButton = (ImageView) findViewById(R.id.btnAddText);
		canvasLayout = (RelativeLayout) findViewById(R.id.l1);
		stickerLayout = (RelativeLayout) findViewById(R.id.photosortr123);
		Gallery gallery1= (Gallery) findViewById(R.id.gallery1);
		gallery1.setAdapter(new GalleryAdapter(this));
		
		if (AppState.sketchBitmap != null) {
			displayImage.setImageBitmap(AppState.sketchBitmap);
		}

		// originalBitmap is assigned only here, so every effect starts from the image as it was
		// when the activity opened; flips change AppState.sketchBitmap and the display but are not
		// carried into effects.
		originalBitmap = AppState.sketchBitmap;

		flipHorizontalButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The flip works on whatever bitmap is shown, which may be an effect result.
				// mirrorImage runs twice, giving one copy for AppState and a separate copy for the
				// view.
				Bitmap bitmap = ((BitmapDrawable) displayImage.getDrawable())
						.getBitmap();

				AppState.sketchBitmap = mirrorImage(bitmap, 2);

				displayImage.setImageBitmap(mirrorImage(bitmap, 2));
			}
		});

		flipVerticalButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Bitmap bitmap = ((BitmapDrawable) displayImage.getDrawable())
						.getBitmap();

				AppState.sketchBitmap = mirrorImage(bitmap, 1);

				displayImage.setImageBitmap(mirrorImage(bitmap, 1));

			}
		});

		addTextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				clearStickerSelection();
				addTextDialog();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// saveSketch already starts an interstitial load when online, so a save can start
				// two loads, each replacing interstitialAd.
				saveSketch();

				if (isNetworkAvailable()) {
					loadInterstitialAd();
				}
			
			}

		});

		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				shareSketch();

			}

		});
		
		
		gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
		 // Gallery positions 0 to 14 become effect indexes 1 to 15, which showResult reads once
		 // the task has finished.
		 AppState.effectIndex = position+1;
		 	new ImageProcessTask().execute(new Bitmap[]{originalBitmap});
				
			}
		});
		
	
		// Tapping empty space in the sticker layout deselects every sticker.
		stickerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearStickerSelection();
			}
		});

	}

}
