/*
 * Shows one shape image (circle, heart, star, square or a chosen letter) in a square as wide as
 * the screen. The screen type comes from the launching intent, and onResume picks the matching
 * image and cache key. A cached bitmap is shown at once; otherwise the image is fetched with a
 * progress dialog and ShapeImageListener. Touches go to ShapeTouchListener, and saving runs
 * SaveImageTask off the main thread.
 */
package com.km.bodypart.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.km.bodypart.AppConfig;
import com.km.bodypart.PartImageLoader;
import com.km.bodypart.R;

import java.io.File;

public class ShapesActivity extends Activity implements View.OnClickListener
{
	/**
	 * Display width in pixels, set in onResume; the touch listener divides it into four grid
	 * columns.
	 */
	int					screenWidth;
	ImageView			shapeView;
	/**
	 * Cell size in pixels, sent to the camera and multiplied by row and column to get the cell
	 * offset.
	 */
	float				shapeWidth	= 125;
	float				shapeHeight	= 125;
	private ImageLoader	imageLoader;
	private PartImageLoader	renderer;
	/**
	 * 1 circle, 2 heart, 3 star, 4 square, 5 alphabet letter; read from the intent's screen extra.
	 */
	int					screenType	= 1;
	/**
	 * The toast and the progress dialog are created in onResume only when no cached bitmap is
	 * found, and ShapeImageListener uses both.
	 */
	Toast				toast;
	ProgressDialog		progressDialog;
	Bitmap				bitmap;

	/**
	 * Converts the display's Surface rotation constant to degrees, for example ROTATION_90 to 90;
	 * any other value becomes 0.
	 */
	final int getRotationDegrees()
	{
		WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		int rotation = wm.getDefaultDisplay().getRotation();
		switch (rotation)
		{
		case Surface.ROTATION_0:
			rotation = 0;
			break;
		case Surface.ROTATION_90:
			rotation = 90;
			break;
		case Surface.ROTATION_180:
			rotation = 180;
			break;
		case Surface.ROTATION_270:
			rotation = 270;
			break;
		default:
			rotation = 0;
			break;
		}
		return rotation;
	}

	@SuppressLint("ShowToast")
	private Toast createNetworkToast()
	{
		Toast toast = Toast.makeText(ShapesActivity.this, getString(R.string.check_ntwrk), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}

	@Override
	public void onBackPressed()
	{

		// showing the ad.
		if (com.dexati.adclient.AdsUtility.isAdReady(this.getApplication()))
		{
			com.dexati.adclient.AdsUtility.showAd();
		}
		super.onBackPressed();
	}

	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.imageButtonHelp:
			Intent help = new Intent(this, Help.class);
			startActivity(help);
			break;

		case R.id.imageButtonSave:
			// The renderer is set up in onCreate, so the save task runs only after that.
			if (renderer != null)
			{
				new SaveImageTask(getBaseContext()).execute();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shapes);
		renderer = new PartImageLoader(ShapesActivity.this);
		// The launching intent must carry extras; without a screen key the type defaults to 1, the
		// circle.
		screenType = getIntent().getExtras().getInt("screen", 1);
		shapeView = (ImageView) findViewById(R.id.imageView1);
		int[] viewLocation = new int[2];
		// The on-screen position read here is the offset the touch listener subtracts from every
		// touch.
		shapeView.getLocationOnScreen(viewLocation);
		shapeView.setOnTouchListener(new ShapeTouchListener(this, viewLocation));
		// These five file names match the cache keys that onResume passes to loadCachedBitmap.
		// Each one present in the image directory is deleted when the screen is created.
		File imagePath = new File(AppConfig.imageDir);
		if (imagePath.exists())
		{
			File imageFile = new File(imagePath, "square.jpeg");
			if (imageFile.exists())
			{
				imageFile.delete();
			}
			imageFile = new File(imagePath, "circle.jpeg");
			if (imageFile.exists())
			{
				imageFile.delete();
			}
			imageFile = new File(imagePath, "heart.jpeg");
			if (imageFile.exists())
			{
				imageFile.delete();
			}
			imageFile = new File(imagePath, "star.jpeg");
			if (imageFile.exists())
			{
				imageFile.delete();
			}
			imageFile = new File(imagePath, "other.jpeg");
			if (imageFile.exists())
			{
				imageFile.delete();
			}
		}

		// showing the ad.
		if (com.dexati.adclient.AdsUtility.isAdReady(this.getApplication()))
		{
			com.dexati.adclient.AdsUtility.showAd();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// An unrecognised screen type keeps this circle URL but leaves the cache key null.
		String imageUrl = "drawable://" + R.drawable.circle;
		String cacheKey = null;
		switch (screenType)
		{
		case 1:
			imageUrl = "drawable://" + R.drawable.circle;
			cacheKey = "circle.jpeg";
			break;

		case 2:
			imageUrl = "drawable://" + R.drawable.heart;
			cacheKey = "heart.jpeg";
			break;

		case 3:
			imageUrl = "drawable://" + R.drawable.star;
			cacheKey = "star.jpeg";
			break;

		case 4:
			imageUrl = "drawable://" + R.drawable.square;
			cacheKey = "square.jpeg";
			break;

		case 5:
			// Type 5 loads the letter stored in AppConfig.selectedAlphabet, which Start sets
			// before opening this screen.
			imageUrl = AppConfig.selectedAlphabet.getImageUrl();
			cacheKey = "other.jpeg";
			break;

		default:
			break;
		}
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Makes the image view square, screenWidth on each side, matching the cell size the touch
		// listener uses.
		ViewGroup.LayoutParams layoutParams = shapeView.getLayoutParams();
		layoutParams.width = screenWidth;
		layoutParams.height = screenWidth;

		bitmap = renderer.loadCachedBitmap(cacheKey, 500, 500);
		if (bitmap == null)
		{
			progressDialog = new ProgressDialog(ShapesActivity.this);
			progressDialog.setMessage(getString(R.string.msg_loading));
			progressDialog.setCancelable(false);

			imageLoader = ImageLoader.getInstance();
			imageLoader.clearMemoryCache();
			toast = createNetworkToast();
			imageLoader.loadImage(imageUrl, new ShapeImageListener(this, layoutParams));
		}
		else
		{
			shapeView.setImageBitmap(bitmap);
			shapeView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Saves the composite for the current screen type off the main thread, with a saving dialog
	 * shown meanwhile; a null result counts as failure.
	 */
	class SaveImageTask extends AsyncTask<Void, Integer, String>
	{
		private final Context	context;

		public SaveImageTask(Context context)
		{
			this.context = context;
		}

		protected String saveImage(Void... params)
		{
			return renderer.saveComposite(context, screenType);
		}

		/**
		 * For a null result, an ad is shown when one is ready, otherwise the error toast. A
		 * non-null result shows the success toast, and the dialog is dismissed either way.
		 */
		protected void showSaveResult(String result)
		{
			super.onPostExecute(result);
			if (result == null)
			{
				// showing the ad.
				if (com.dexati.adclient.AdsUtility.isAdReady(ShapesActivity.this.getApplication()))
				{
					com.dexati.adclient.AdsUtility.showAd();
				}
				else
				{
					Toast.makeText(context, R.string.msg_create_image_error, Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(context, R.string.msg_save_success, Toast.LENGTH_SHORT).show();
			}
			progressDialog.dismiss();
		}

		@Override
		protected String doInBackground(Void... params)
		{
			return saveImage(params);
		}

		@Override
		protected void onPostExecute(String result)
		{
			showSaveResult(result);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Replaces any earlier dialog in the shared field, so showSaveResult dismisses this
			// one.
			progressDialog = new ProgressDialog(ShapesActivity.this);
			progressDialog.setMessage(getString(R.string.msg_saving));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

	}

}
