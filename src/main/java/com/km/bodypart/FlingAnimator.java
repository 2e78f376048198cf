/*
 * Animates a pan on a ZoomableImageView by re-posting itself to the view until the duration has
 * passed. Each frame asks view.easeOut for the eased offset so far and pans by only the change
 * since the last frame, then re-centres the view.
 */
package com.km.bodypart;

class FlingAnimator implements Runnable {

	final ZoomableImageView view;
	final float duration;
	final long startTime;
	final float deltaX, deltaY;
	float lastX;
	float lastY;

	FlingAnimator(ZoomableImageView view, float duration, long startTime,
			float deltaX, float deltaY) {

		this.view = view;
		this.duration = duration;
		this.startTime = startTime;
		this.deltaX = deltaX;
		this.deltaY = deltaY;
		lastX = 0;
		lastY = 0;
	}

	@Override
	public void run() {
		long now = System.currentTimeMillis();
		// Elapsed time is capped at duration, so the last frame uses the full delta and stops the
		// re-posting.
		float currentMs = Math.min(duration, now - startTime);

		float newX = view.easeOut(currentMs, 0, deltaX, duration);
		float newY = view.easeOut(currentMs, 0, deltaY, duration);

		// Panning by the difference from lastX/lastY makes the pans add up to exactly the eased
		// offset.
		view.panBy(newX - lastX, newY - lastY);
		view.center(true, true, false);

		lastX = newX;
		lastY = newY;

		if (currentMs < duration) {
			view.post(this);
		}

	}

}
