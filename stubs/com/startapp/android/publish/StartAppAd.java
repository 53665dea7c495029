/*
 * Stand-in for the StartApp ad SDK, which can't be had here. It shows no ad and reaches no ad
 * server: showAd reports the ad as displayed and then hidden at once, so the caller's
 * "after the ad" path runs. Only the members that the app calls are here.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.splash.SplashConfig;

public class StartAppAd extends Ad {

	public StartAppAd(Context context) {
	}

	public static void init(Context context, String developerId, String appId) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig splashConfig) {
	}

	public static void showSlider(Activity activity) {
	}

	public void showAd() {
		showAd(null);
	}

	/**
	 * Both callbacks run before showAd returns, whereas the SDK calls them later, as the ad opens
	 * and is closed.
	 */
	public void showAd(AdDisplayListener listener) {
		if (listener != null) {
			listener.adDisplayed(this);
			listener.adHidden(this);
		}
	}

	public void loadAd() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public void onBackPressed() {
	}
}
