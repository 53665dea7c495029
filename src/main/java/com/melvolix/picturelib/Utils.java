/*
 * Converts dp to pixels by scaling with the display density.
 */
package com.melvolix.picturelib;

import android.content.Context;

public class Utils {
	
	/**
	 * Converts density-independent pixels to screen pixels. Example: 80 dp on a 2.0 density screen
	 * gives 160 px.
	 */
	public static float convertDpToPx(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
