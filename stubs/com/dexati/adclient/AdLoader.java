/*
 * Stand-in for the maker's ad service, which is not rebuilt here: loading an ad leaves the slot
 * empty.
 */
package com.dexati.adclient;

import android.content.Context;
import android.view.ViewGroup;

public class AdLoader {

	public static void loadAd(Context context, ViewGroup slot, String placement, int width, int height) {
	}
}
