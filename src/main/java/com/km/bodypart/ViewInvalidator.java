/*
 * Runnable that asks the given view to redraw via postInvalidate.
 */
package com.km.bodypart;

class ViewInvalidator implements Runnable{
	final ZoomableImageView view;
	
	ViewInvalidator(ZoomableImageView view) {
		this.view=view;
	}
	@Override
	public void run() {
		view.postInvalidate();
		
	}

}
