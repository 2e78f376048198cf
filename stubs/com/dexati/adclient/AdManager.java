/*
 * Stand-in for the maker's ad service, which is not rebuilt here: no ad is ever ready and
 * showing one does nothing.
 */
package com.dexati.adclient;

import android.app.Activity;
import android.content.Context;

public class AdManager {

	public static void init(Context context) {
	}

	public static boolean isAdReady(Context context) {
		return false;
	}

	public static void showAd() {
	}

	public static boolean isExitAdReady(Context context) {
		return false;
	}

	public static void showExitAd(Activity activity) {
	}
}
