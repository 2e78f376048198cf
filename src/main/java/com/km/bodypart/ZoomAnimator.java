/*
 * Animates zoom on a ZoomableImageView by re-posting itself each frame until duration elapses. It
 * zooms about the fixed centre point.
 */
package com.km.bodypart;

class ZoomAnimator implements Runnable{
	final ZoomableImageView view;
	final float duration;
	final long startTime;
	final float startScale;
	final float scaleDelta;
	final float centerX;
	final float centerY;
	
	ZoomAnimator(ZoomableImageView view, float duration, long startTime, float startScale, float scaleDelta,
			float centerX, float centerY) {
		
		this.view=view;
		this.duration=duration;
		this.startTime=startTime;
		this.startScale=startScale;
		this.scaleDelta=scaleDelta;
		this.centerX=centerX;
		this.centerY=centerY;
	}
	@Override
	public void run() {
		long now=System.currentTimeMillis();
	
		float currentMs=Math.min(duration, now-startTime);
		// scaleDelta is a per-millisecond rate. For example, a start scale of 1, a rate of 0.002
		// and 250 ms elapsed give a scale of 1.5.
		float newScale=startScale+scaleDelta*currentMs;
		
		view.zoomTo(newScale, centerX, centerY);
		
		// Once the capped elapsed time reaches duration, re-posting stops.
		if(currentMs<duration)
			view.post(this);
	}

}
