/*
 * Counts user actions in one lazily created shared instance and reports when enough have built up
 * to show the offer wall, then starts counting again.
 */
package com.melvolix.ads;

import com.melvolix.picturelib.Common;

public class AdsOfferWallActionHelper {
	private static AdsOfferWallActionHelper mInstance = null;
	
	public static AdsOfferWallActionHelper instance() {
		if (mInstance == null) {
			mInstance = new AdsOfferWallActionHelper();
		}
		return mInstance;
	}
	
	private int mCountAction = 0;
	
	/**
	 * @return TRUE if the offer wall should be show
	 */
	public boolean action() {
		mCountAction++;
		// If the limit were 3, successive calls return false, false, true, and the count goes back
		// to zero.
		if (mCountAction >= Common.MAX_ACTION_SHOW_OFFER_WALL) {
			reset();
			return true;
		} else {
			return false;
		}
	}
	
	public void reset() {
		mCountAction = 0;
	}
}
