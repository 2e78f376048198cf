package com.km.bodypart.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.km.bodypart.AppConfig;
import com.km.bodypart.PartImageLoader;
import com.km.bodypart.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

/**
 * Camera screen for one cell of a shape. The preview runs behind that cell of the current shape
 * image; the picture taken is composed into the cell and the screen closes.
 */
public class AndroidCamera extends Activity implements SurfaceHolder.Callback, View.OnClickListener
{
	private static final String[]	SHAPE_NAMES		= { "circle", "heart", "star", "square", "other" };
	private static final int[]		SHAPE_IMAGES	= { R.drawable.circle, R.drawable.heart, R.drawable.star, R.drawable.square };

	ProgressDialog					progressDialog;
	Toast							networkToast;
	float							frameX, frameY, frameWidth, frameHeight;
	ImageView						overlapSquare;
	TextView						timerText;
	TextView						timerNotification;
	int								timerSeconds	= 0;
	Camera							camera;
	final Camera.ShutterCallback	shutterCallback	= new NoOpShutterCallback(this);
	final Camera.PictureCallback	rawCallback		= new NoOpPictureCallback(this);
	final Camera.PictureCallback	jpegCallback	= new SavePictureCallback(this);
	private int						screen;
	private int						angle;
	private int						flip;
	private SurfaceHolder			previewHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		Intent intent = getIntent();
		frameX = intent.getFloatExtra("x", 0);
		frameY = intent.getFloatExtra("y", 0);
		frameWidth = intent.getFloatExtra("width", 125);
		frameHeight = intent.getFloatExtra("height", 125);
		screen = intent.getIntExtra("screen", 1);
		angle = intent.getIntExtra("angle", 0);

		overlapSquare = (ImageView) findViewById(R.id.overlapSquare);
		timerText = (TextView) findViewById(R.id.timerText);
		timerNotification = (TextView) findViewById(R.id.timerNotification);
		findViewById(R.id.buttonTimer).setOnClickListener(new TimerToggleListener(this));
		findViewById(R.id.buttonCapture).setOnClickListener(this);
		previewHolder = ((SurfaceView) findViewById(R.id.preview)).getHolder();
		previewHolder.addCallback(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.msg_loading));
		progressDialog.setCancelable(false);
		networkToast = Toast.makeText(this, R.string.check_ntwrk, Toast.LENGTH_LONG);
		ImageLoader.getInstance().loadImage(getShapeImageUrl(), new CameraImageListener(this));
	}

	/**
	 * The shape's composite when a photo is already in it, else the bare shape.
	 */
	private String getShapeImageUrl()
	{
		File composite = new File(AppConfig.cachePath, SHAPE_NAMES[screen - 1] + ".jpeg");
		if (composite.exists())
		{
			return "file://" + composite.getAbsolutePath();
		}
		return screen == 5 ? AppConfig.selectedAlphabet.getImageUrl() : "drawable://" + SHAPE_IMAGES[screen - 1];
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		camera = Camera.open();
		flip = 0;
		if (camera == null && Camera.getNumberOfCameras() > 0)
		{
			// No camera faces away: the one that faces the user mirrors its picture back.
			camera = Camera.open(0);
			flip = 1;
		}
		if (camera != null && angle == 0)
		{
			camera.setDisplayOrientation(90);
		}
	}

	@Override
	protected void onPause()
	{
		if (camera != null)
		{
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview()
	{
		if (camera != null)
		{
			try
			{
				camera.setPreviewDisplay(previewHolder);
				camera.startPreview();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * The preview surface is made each time the screen is shown, after onResume has opened the
	 * camera.
	 */
	public void surfaceCreated(SurfaceHolder holder)
	{
		startPreview();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}

	/**
	 * The capture button: the picture is taken at once, or when the timer has counted down.
	 */
	public void onClick(View view)
	{
		if (timerSeconds == 0)
		{
			if (camera != null)
			{
				camera.takePicture(shutterCallback, rawCallback, jpegCallback);
			}
		}
		else
		{
			timerText.setVisibility(View.VISIBLE);
			new CaptureCountdownTimer(this, timerSeconds * 1000L, 1000L).start();
		}
	}

	/**
	 * Composes the picture into the touched cell off the main thread, then closes the screen. The
	 * sensor's picture lies on its side when the phone is held upright (angle 0).
	 */
	class SavePictureTask extends AsyncTask<Void, Void, Bitmap>
	{
		private final byte[]	data;

		SavePictureTask(byte[] data)
		{
			this.data = data;
		}

		@Override
		protected void onPreExecute()
		{
			progressDialog.setMessage(getString(R.string.msg_saving));
			progressDialog.show();
		}

		@Override
		protected Bitmap doInBackground(Void... params)
		{
			Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);
			return new PartImageLoader(AndroidCamera.this).compose(photo, frameWidth, frameHeight, frameX, frameY, screen, angle == 0, flip);
		}

		@Override
		protected void onPostExecute(Bitmap composite)
		{
			progressDialog.dismiss();
			finish();
		}
	}
}
