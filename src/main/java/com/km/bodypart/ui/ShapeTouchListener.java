/*
 * Turns a touch on the shape image into a grid cell and opens the camera screen for that cell. The
 * grid uses four columns, and the rows have the same size, screenWidth/4. The cell's row, column,
 * pixel offset, shape size, screen rotation and shape type go to the camera as extras.
 */
package com.km.bodypart.ui;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ShapeTouchListener implements View.OnTouchListener
{
	final ShapesActivity	activity;
	final int[]				location;
	private int				row;
	private int				column;

	ShapeTouchListener(ShapesActivity shapesActivity, int[] viewLocation)
	{
		activity = shapesActivity;
		location = viewLocation;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		int x = (int) event.getX();
		int y = (int) event.getY();
		float xCor = x - location[0];
		float yCor = y - location[1];
		Log.e("Image", "touch X:" + x + " " + xCor + "," + yCor + " square(" + activity.shapeWidth + "," + activity.shapeHeight + ")");
		float imageWidth = (float) (activity.screenWidth / 4.0);
		float imageHeight = (float) (activity.screenWidth / 4.0);
		// Example: screenWidth 1080 gives 270-pixel cells. A touch at (600, 300) with a zero view
		// offset lands in column 2, row 1, which gives an offset of (250, 125) with 125-pixel
		// shapes.
		column = (int) (xCor / imageWidth);
		row = (int) (yCor / imageHeight);

		float x1 = column * activity.shapeWidth;
		float y1 = row * activity.shapeHeight;
		Log.e("Image", row + "," + column);
		int angle = activity.getRotationDegrees();
		Intent camera = new Intent();
		camera.putExtra("row", row);
		camera.putExtra("column", column);
		camera.putExtra("width", activity.shapeWidth);
		camera.putExtra("height", activity.shapeHeight);
		camera.putExtra("x", x1);
		camera.putExtra("y", y1);
		camera.putExtra("angle", angle);
		camera.putExtra("screen", activity.screenType);
		camera.setClass(activity, AndroidCamera.class);
		activity.startActivity(camera);
		return false;
	}
}
