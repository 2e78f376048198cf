/*
 * Home screen that routes to the shape editors, the alphabet picker, the saved-creations gallery
 * and the message builder, and prepares the app folders. Shape buttons open ShapesActivity with a
 * "screen" code (circle 1, heart 2, star 3, square 4). The alphabet button starts
 * AlphabetChooserActivity for a result, and a returned "frame" item is stored in
 * AppConfig.selectedAlphabet before ShapesActivity opens with code 5. The gallery and message
 * buttons open their screens only when the creations folder lists at least one entry, and open
 * Start otherwise. onCreate initialises AdManager, sizes a bottom ad from the screen height and
 * creates the folders if absent.
 */
package com.km.bodypart.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.dexati.adclient.AdManager;
import com.km.bodypart.AppConfig;
import com.km.bodypart.R;
import com.km.bodypart.alphabet.AlphabetChooserActivity;
import com.km.bodypart.alphabet.AlphabetItem;

import java.io.File;

public class MainActivity extends Activity implements View.OnClickListener {

	long timestamp = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// requestCode is not checked, so any OK result carrying data is handled as an alphabet
		// pick; the chosen item travels to ShapesActivity through the static AppConfig field, not
		// the intent.
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				AlphabetItem alphabetItem = (AlphabetItem) data
						.getSerializableExtra("frame");
				AppConfig.selectedAlphabet = alphabetItem;
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, ShapesActivity.class);
				intent.putExtra("screen", 5);
				startActivity(intent);

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		
		// When an exit ad is ready it replaces the default back handling, so the activity is not
		// finished here in that case.
		if(AdManager.isExitAdReady(MainActivity.this.getApplication())){
			AdManager.showExitAd(this);
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {

		// One intent is reused across branches; only the target class and the "screen" extra
		// differ.
		Intent intent = new Intent();

		switch (v.getId()) {

		case R.id.imageButtonCircle:
			intent.setClass(MainActivity.this, ShapesActivity.class);
			intent.putExtra("screen", 1);
			startActivity(intent);
			break;

		case R.id.imageButtonHeart:
			intent.setClass(MainActivity.this, ShapesActivity.class);
			intent.putExtra("screen", 2);
			startActivity(intent);
			break;

		case R.id.imageButtonSquare:
			intent.setClass(MainActivity.this, ShapesActivity.class);
			intent.putExtra("screen", 4);
			startActivity(intent);
			break;

		case R.id.imageButtonStar:
			intent.setClass(MainActivity.this, ShapesActivity.class);
			intent.putExtra("screen", 3);
			startActivity(intent);
			break;

		case R.id.imageButtonAlphabate:
			intent = new Intent(MainActivity.this,
					AlphabetChooserActivity.class);
			// Request code 1 gets no special handling, because onActivityResult ignores the code.
			startActivityForResult(intent, 1);
			break;

		case R.id.imageButtonYourCreations:

			File dir = new File(AppConfig.creationsPath);

			// Start opens in three cases: the folder is missing, listFiles returns null, or the
			// listing is empty. Any entry counts, including subdirectories, while GalleryActivity
			// lists only regular files.
			if (dir.exists()) {

				File[] list = dir.listFiles();
				if (list != null) {

					if (list.length > 0) {

						Intent i = new Intent();
						i.setClass(MainActivity.this, GalleryActivity.class);
						startActivity(i);
					} else {
						intent.setClass(MainActivity.this, Start.class);
						startActivity(intent);
					}

				} else {
					intent.setClass(MainActivity.this, Start.class);
					startActivity(intent);
				}
			} else {
				intent.setClass(MainActivity.this, Start.class);
				startActivity(intent);
			}

			break;

		case R.id.imageButtonCreateMessages:

			File dir2 = new File(AppConfig.creationsPath);

			// Same folder checks as the gallery button, leading to MessageCreationActivity
			// instead.
			if (dir2.exists()) {

				File[] list = dir2.listFiles();
				if (list != null) {
					if (list.length > 0) {

						Intent i = new Intent(MainActivity.this,
								MessageCreationActivity.class);
						startActivity(i);

					} else {
						intent.setClass(MainActivity.this, Start.class);
						startActivity(intent);
					}

				} else {

					intent.setClass(MainActivity.this, Start.class);
					startActivity(intent);
				}

			} else {
				intent.setClass(MainActivity.this, Start.class);
				startActivity(intent);
			}
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		AdManager.init(MainActivity.this.getApplication());
		
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		// Pixels are converted to dp; for example, 1920 px at density 3.0 gives 640 dp, so half is
		// 320 and the large slot is chosen.
		int height = (int) (displaymetrics.heightPixels / displaymetrics.density);
		int width = (int) (displaymetrics.widthPixels / displaymetrics.density);

		LinearLayout layout=(LinearLayout) findViewById(R.id.adViewBottom);
		// A half-height above 250 dp loads the large ad and above 132 dp the medium one; shorter
		// screens load no ad.
		if(height/2>250){
			com.dexati.adclient.AdViewLoader.loadAd(MainActivity.this.getApplication(), layout,"startpage_largead",width, height/2);
		}else if(height/2>132){
			com.dexati.adclient.AdViewLoader.loadAd(MainActivity.this.getApplication(), layout,"startpage_mediumad", width,height/2);
		}

		// The app folder is created before the creations folder; mkdirs also creates any missing
		// parents.
		File folder = new File(AppConfig.appPath);

		if (!folder.exists()) {
			folder.mkdirs();
		}
		
		
		folder = new File(AppConfig.creationsPath);

		if (!folder.exists()) {
			folder.mkdirs();
		}

	}
}
