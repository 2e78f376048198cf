/*
 * Builds a photo-in-shape composite and saves it. compose scales, crops, optionally mirrors and
 * rotates a source bitmap, then draws it onto a shape image. The shape comes from a cached file or
 * is fetched through Universal Image Loader. compose then writes the result to a per-shape file in
 * cacheDir. saveComposite later copies that per-shape file to AppConfig.savePath and inserts it
 * into the MediaStore, so it depends on compose having run for the same shape. resultBitmap and
 * loaded are shared with ImageLoadListener, which fills them while compose waits.
 */
package com.km.bodypart;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;

public class PartImageLoader {

	private File cacheDir;
	private Bitmap scaledBitmap;
	private File outputFile;
	/**
	 * Package-private so ImageLoadListener can deliver the loaded shape image into it.
	 */
	Bitmap resultBitmap;
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * Volatile so the busy-wait in compose sees the listener's write from another thread.
	 */
	volatile boolean loaded;
	
	/**
	 * Static and shared by every instance; values are weak references, so an entry does not keep
	 * its bitmap alive.
	 */
	public static HashMap<String,WeakReference<Bitmap>> bitmapCache = new HashMap<String,WeakReference<Bitmap>>();
	
	/**
	 * Uses AppConfig.cachePath when external storage is mounted, otherwise the app's internal
	 * cache directory, creating the directory if absent.
	 */
	public PartImageLoader(Context context){
		this.context = context;
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(AppConfig.cachePath);

		} else {
			cacheDir = context.getCacheDir();
		}
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}
	
		public static Bitmap scaleBitmap(Bitmap bitmap, float targetWidth,
			float targetHeight, boolean preserveAspect) {
				// Height follows the source aspect for the target width; for a 400x400 source and
				// a 600x300 target, the bitmap is scaled to 600x600 and its top 600x300 is drawn
				// into the result.
				float height = targetWidth / (1.0f*bitmap.getWidth()/bitmap.getHeight());
				try {
					// preserveAspect is passed as the filter argument of createScaledBitmap.
					Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) targetWidth, (int) height, preserveAspect);
					Bitmap result = Bitmap.createBitmap((int) targetWidth, (int) targetHeight, Bitmap.Config.ARGB_8888);
			        Canvas canvas = new Canvas(result);
			        Rect rect = new Rect(0, 0, Math.round(targetWidth), Math.round(targetHeight));
			        Rect src = new Rect(0, 0, Math.round(targetWidth), Math.round(targetHeight));
			        canvas.drawBitmap(scaled, src, rect, null);
					bitmap=result;
					
					Log.e("loader", bitmap.getWidth()+","+bitmap.getHeight());
				} catch (OutOfMemoryError e) {
					Log.e("loader", "in exception");
					e.printStackTrace();
				}
			// On OutOfMemoryError the input bitmap is returned unchanged.
			return bitmap;
				
	}


	private Bitmap createThumbnail(Bitmap bitmap,  boolean rotate,float w, float h, int mirror) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int targetWidth = Math.round(w);
		int targetHeight = Math.round(h);
		float ratioX,ratioY;

		// An axis is halved only when the source exceeds four times the target; for a 2000-wide
		// source and a 400 target, 1000 > 800 gives 0.5.
		if (width / 2f > targetWidth * 2) {
            ratioX = 1f/2f;
        } else {
            ratioX = 1f;
        }
        if (height / 2f > targetHeight * 2) {
            ratioY = 1f/2f;
        } else {
            ratioY = 1f;
        }
        
        // Both axes take the smaller ratio, so scaling stays uniform.
        ratioX = Math.min(ratioX, ratioY);
        ratioY = ratioX;

		Matrix matrix = new Matrix();
		matrix.postScale(ratioX, ratioY);
		if (mirror == 1) {
			Matrix flip = new Matrix();
			// Row-major matrix that negates x, giving a horizontal flip after the scale.
			float[] mirrorY =
			{ -1, 0, 0, 0,
			1, 0, 0, 0, 1 };
			flip.setValues(mirrorY);
			matrix.postConcat(flip);
		}

		if(rotate)
			matrix.postRotate(90);

		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

		// extractThumbnail scales and centre-crops to exactly targetWidth by targetHeight.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, targetWidth, targetHeight);
		return bitmap;
	}

	
	public static String saveToGallery(Context context, String path,
			String name, String description) {
		// Returns an empty string when insertImage throws FileNotFoundException.
		String image_url = "";
		ContentResolver cr = context.getContentResolver();

		try {
			// Save the name and description of a image
			image_url = MediaStore.Images.Media.insertImage(cr, path, name,
					description);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return image_url;

	}

	private static void broadcastMediaMounted(Context context) {
		// Sends ACTION_MEDIA_MOUNTED with a file URI of the external storage root.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
				.parse("file://" + Environment.getExternalStorageDirectory())));
	}

	
	// file is the source and to is the destination
	private void copyFile(File file, File to) throws IOException {
		// A missing source copies nothing and throws nothing; an existing one truncates and
		// overwrites the destination.
		if(file.exists()){
		FileChannel src = new FileInputStream(file).getChannel();
		FileChannel dst = new FileOutputStream(to).getChannel();
		try {
		if (dst != null && src != null)
			dst.transferFrom(src, 0, src.size());
		} finally {
		if (src != null)
			src.close();
		if (dst != null)
			dst.close();
		}
		}
	}

	public static Bitmap decodeSampledBitmap(String path, int reqWidth,
			int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();

		// The first decode reads only the dimensions; the second decodes pixels with the computed
		// sample size, in RGB_565.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int srcHeight = options.outHeight;
		int srcWidth = options.outWidth;

		options.inPreferredConfig = Bitmap.Config.RGB_565;

		int inSampleSize = 1;

		if (srcHeight > reqHeight) {
			inSampleSize = Math.round((float) srcHeight / (float) reqHeight);
		}

		// If the width is still too large after height sampling, the width ratio replaces it; for
		// 2000x1500 into 500x500, height gives 3, 2000/3 > 500, so 4 is used.
		if (srcWidth / inSampleSize > reqWidth) {
			inSampleSize = Math.round((float) srcWidth / (float) reqWidth);
		}

		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(path, options);

	}
	public Bitmap compose(Bitmap sourceBitmap, float width, float height,
			float xOffset, float yOffset, int shape, boolean rotate,
			int flip) 
	{
		InputStream compressed = null;

		// Cleared so the wait below depends on a fresh load.
		resultBitmap = null;
		String shapeUrl;
		String resultFile;
		// Shapes 1 to 4 use bundled drawables and shape 5 uses the selected alphabet's URL; any
		// other value uses the circle but writes square.jpeg.
		switch (shape) {

		case 1:
			shapeUrl = "drawable://" + R.drawable.circle;
			resultFile = "circle.jpeg";
			break;

		case 2:
			shapeUrl = "drawable://" + R.drawable.heart;
			resultFile = "heart.jpeg";
			break;

		case 3:
			shapeUrl = "drawable://" + R.drawable.star;
			resultFile = "star.jpeg";
			break;
			
		case 4: 
			shapeUrl = "drawable://" + R.drawable.square;
			resultFile = "square.jpeg";
			
			break;
		case 5: 
			shapeUrl = AppConfig.selectedAlphabet.getImageUrl();
			resultFile = "other.jpeg";

			break;

		default:
			shapeUrl = "drawable://" + R.drawable.circle;
			resultFile = "square.jpeg";
			break;

		}

		// The thumbnail pass does the coarse reduction, mirroring, rotation and crop; scaleBitmap
		// then fixes the exact width and height.
		scaledBitmap = createThumbnail(sourceBitmap, rotate,width,height,flip);
		Log.e("loader", "************************" + scaledBitmap.getWidth()+","+scaledBitmap.getHeight());
    
		scaledBitmap = scaleBitmap(scaledBitmap, width, height, true);
		Log.e("loader",scaledBitmap.getWidth()+","+scaledBitmap.getHeight());
	
		
		outputFile = new File(cacheDir, resultFile);
		// An earlier output for this shape, if present, becomes the background instead of a
		// freshly loaded shape image.
		resultBitmap = loadCachedBitmap(resultFile, 500, 500);
		if (resultBitmap == null) {
			imageLoader=ImageLoader.getInstance();
			loaded=false;
			// The listener sets resultBitmap and then loaded; the loop that follows spins on the
			// calling thread until that happens.
			imageLoader.loadImage(shapeUrl,new ImageLoadListener(this));
			
			// blocks until the listener has delivered the shape image
			while(!loaded)
				Log.e("wait","waiting for image to load");

		}

		// Canvas needs a mutable bitmap, and a decoded cache file is RGB_565.
		resultBitmap = resultBitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(resultBitmap);
		canvas.drawBitmap(scaledBitmap, xOffset, yOffset, null);

		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// PNG-encoded in memory, then streamed into outputFile; the 90 quality value has no
			// effect for PNG.
			resultBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			compressed = new ByteArrayInputStream(out.toByteArray());
			try (OutputStream os = new FileOutputStream(outputFile)) {
				copyStream(compressed, os);
			}

		} catch (ConnectTimeoutException e) {

			
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
			
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// After OutOfMemoryError the bitmap is recycled and nulled, so the method returns
			// null.
			if(resultBitmap!=null)
				resultBitmap.recycle();
			resultBitmap=null;
			System.gc();
				
		} finally {

				
			if (compressed != null) {
					try {
						compressed.close();
					} catch (IOException e) {
					}
				}
			}

		// A swallowed ConnectTimeoutException still reaches here and returns the composite.
		return resultBitmap;
	}

	
	/**
	 * Returns null when the named file is not in cacheDir; otherwise it decodes a sampled bitmap
	 * near width by height.
	 */
	public Bitmap loadCachedBitmap(String name, int width, int height) {

		File cacheFile = new File(cacheDir,name);

		Bitmap bitmap = null;

		if (cacheFile.exists()) {

			bitmap = decodeSampledBitmap(cacheFile.getAbsolutePath(), width,
					height);

		}

		return bitmap;

	}
	
	/**
	 * Decodes the file at path; name is not used, and a missing file yields null.
	 */
	public Bitmap loadBitmapFromPath(String name, int width, int height,String path) {

		File cacheFile = new File(path);

		Bitmap bitmap = null;

		if (cacheFile.exists()) {

			bitmap = decodeSampledBitmap(cacheFile.getAbsolutePath(), width,
					height);

		}

		return bitmap;

	}


	public  String saveComposite(Context context, int shape){
		// The file name is the current time in milliseconds plus .jpeg, for example
		// 1700000000000.jpeg.
		String name = Long.toString(System.currentTimeMillis());
		name = name + ".jpeg";
		File compositeFile = new File(AppConfig.savePath, name);
		File file = null;
		// Shape 5 and any unlisted value read other.jpeg.
		switch (shape) {
		case 1:
			file = new File(cacheDir, "circle.jpeg");
			break;

		case 2:
			file = new File(cacheDir, "heart.jpeg");
			break;

		case 3:
			file = new File(cacheDir, "star.jpeg");
			break;
			
		case 4: 			
			file = new File(cacheDir, "square.jpeg");	
			break;
		default:
			file = new File(cacheDir, "other.jpeg");	
			break;

		}
		
		try {
			copyFile(file, compositeFile);

		} catch (IOException e) {
			e.printStackTrace();
		}
		// A failed or skipped copy leaves no destination file, and the method returns null.
		if(compositeFile.exists()) {
			
			String url = null;
			try {
				// The file path is inserted into the MediaStore under the millisecond name; the
				// returned URL string is what the caller receives.
				url = saveToGallery(context, compositeFile.getAbsolutePath(), name, "description");
		
				broadcastMediaMounted(context);
				return url;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return url;
		
		}	
		
		return null;		
		
		
	}
	
	
	
		/**
		 * Copies in 1 KB chunks and passes read and write errors on; closes neither stream, so
		 * callers must.
		 */
		public void copyStream(InputStream is, OutputStream os) throws IOException {
		final int buffer_size = 1024;
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
	}


}
