/*
 * Start screen that sends the user to a shape screen, the alphabet chooser, the gallery or message
 * creation. It also fills the bottom banner with an ad sized to the display. Shape buttons pass
 * screen types 1 to 4 to ShapesActivity. A letter picked in the alphabet chooser comes back
 * through onActivityResult and opens ShapesActivity with type 5.
 */
package com.km.bodypart.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.km.bodypart.AppConfig;
import com.km.bodypart.R;
import com.km.bodypart.alphabet.AlphabetChooserActivity;
import com.km.bodypart.alphabet.AlphabetItem;

public class Start extends Activity implements View.OnClickListener
{
	long	lastClickTime	= 0;

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any request code is accepted. A successful result must carry the chosen AlphabetItem
		// under the frame extra, and it is stored in AppConfig for ShapesActivity to read.
		if (resultCode == RESULT_OK && data != null)
		{
			AlphabetItem item = (AlphabetItem) data.getSerializableExtra("frame");
			AppConfig.selectedAlphabet = item;
			Intent intent = new Intent();
			intent.setClass(Start.this, ShapesActivity.class);
			intent.putExtra("screen", 5);
			startActivity(intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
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
		// Every branch except the alphabet one finishes this screen after starting the next. The
		// alphabet chooser is started for a result, so this screen stays open to receive it.
		Intent intent = new Intent();
		switch (view.getId())
		{
		case R.id.imageButtonCircle:
			intent.setClass(this, ShapesActivity.class);
			intent.putExtra("screen", 1);
			startActivity(intent);
			finish();
			break;

		case R.id.imageButtonHeart:
			intent.setClass(this, ShapesActivity.class);
			intent.putExtra("screen", 2);
			startActivity(intent);
			finish();
			break;

		case R.id.imageButtonStar:
			intent.setClass(this, ShapesActivity.class);
			intent.putExtra("screen", 3);
			startActivity(intent);
			finish();
			break;

		case R.id.imageButtonSquare:
			intent.setClass(this, ShapesActivity.class);
			intent.putExtra("screen", 4);
			startActivity(intent);
			finish();
			break;

		case R.id.imageButtonAlphabate:
			intent = new Intent(this, AlphabetChooserActivity.class);
			startActivityForResult(intent, 1);
			break;

		case R.id.imageButtonYourCreations:
			intent.setClass(this, GalleryActivity.class);
			startActivity(intent);
			finish();
			break;

		case R.id.imageButtonCreateMessages:
			intent = new Intent(this, MessageCreationActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start);

		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		// Height and width are in density-independent pixels, and hPos, half the height, sets the
		// ad slot. For example, 1600 pixels at density 2 gives 800 and hPos 400, which picks the
		// large slot. 800 pixels at density 2 gives hPos 200 and the medium slot, and at 132 or
		// below no ad is loaded.
		int h = (int) (displayMetrics.heightPixels / displayMetrics.density);
		int w = (int) (displayMetrics.widthPixels / displayMetrics.density);
		int hPos = h / 2;
		LinearLayout adViewBottom = (LinearLayout) findViewById(R.id.adViewBottom);
		Log.v("KM", "Start Screen   w= " + w + " ,h= " + h);
		if (hPos > 250)
		{

			com.dexati.adclient.AdLoader.loadAd(getApplication(), adViewBottom, "middlepage_largead", w, hPos);

		}
		else if (hPos > 132)
		{

			com.dexati.adclient.AdLoader.loadAd(getApplication(), adViewBottom, "middlepage_mediumad", w, hPos);

		}

		if (com.dexati.adclient.AdsUtility.isAdReady(this.getApplication()))
		{
			com.dexati.adclient.AdsUtility.showAd();
		}
	}

}
