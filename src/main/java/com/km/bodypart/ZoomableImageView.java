package com.km.bodypart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted to the view. A double tap zooms to twice that size and back; a fling pans
 * the zoomed image, which is kept inside the view.
 */
public class ZoomableImageView extends ImageView {

	private static final float ZOOM_MS = 300f;
	private static final float FLING_MS = 400f;

	/** Fits the bitmap to the view; suppMatrix adds the user's zoom and pan. */
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] values = new float[9];
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final GestureDetector gestureDetector;
	private Bitmap bitmap;
	private BitmapSetter pendingBitmap;

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float target = getScale() > 1f ? 1f : 2f;
				post(new ZoomAnimator(ZoomableImageView.this, ZOOM_MS, System.currentTimeMillis(),
						getScale(), (target - getScale()) / ZOOM_MS, e.getX(), e.getY()));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Glides as far as the fling's speed (pixels a second) goes in a fifth of a second.
				post(new FlingAnimator(ZoomableImageView.this, FLING_MS, System.currentTimeMillis(),
						velocityX / 5f, velocityY / 5f));
				return true;
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		if (getWidth() <= 0 || getHeight() <= 0) {
			// Fitting needs the view's size: the bitmap is set again after the first layout.
			pendingBitmap = new BitmapSetter(this, bm);
			return;
		}
		super.setImageBitmap(bm);
		bitmap = bm;
		float scale = Math.min((float) getWidth() / bm.getWidth(), (float) getHeight() / bm.getHeight());
		baseMatrix.setScale(scale, scale);
		baseMatrix.postTranslate((getWidth() - bm.getWidth() * scale) / 2f,
				(getHeight() - bm.getHeight() * scale) / 2f);
		suppMatrix.reset();
		redraw();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (pendingBitmap != null) {
			post(pendingBitmap);
			pendingBitmap = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, getImageMatrix(), paint);
		}
	}

	/** The fit, zoom and pan that the bitmap is drawn with. */
	@Override
	public Matrix getImageMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/** The zoom over the fitted size. */
	float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Cubic ease-out: the part of change reached after time of duration, added to start. */
	float easeOut(float time, float start, float change, float duration) {
		float left = 1f - time / duration;
		return start + change * (1f - left * left * left);
	}

	void panBy(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		redraw();
	}

	void zoomTo(float scale, float centerX, float centerY) {
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		center(true, true, false);
	}

	/**
	 * Centres the bitmap on each asked axis where it is smaller than the view, and otherwise pulls
	 * its edges back to the view's. The callers run every frame, so the move is never animated.
	 */
	void center(boolean horizontal, boolean vertical, boolean animate) {
		if (bitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageMatrix().mapRect(rect);
		float dx = horizontal ? offsetInto(rect.left, rect.right, getWidth()) : 0;
		float dy = vertical ? offsetInto(rect.top, rect.bottom, getHeight()) : 0;
		panBy(dx, dy);
	}

	private static float offsetInto(float start, float end, float size) {
		if (end - start < size) {
			return (size - (end - start)) / 2f - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	/** Matrix changes may come from any thread; the redraw goes through the view's queue. */
	private void redraw() {
		post(new ViewInvalidator(this));
	}
}
