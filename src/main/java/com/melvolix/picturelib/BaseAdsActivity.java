/*
 * Base activity that initializes the ad library with ids from string resources and shows its
 * splash screen on creation. It forwards pause, resume, state save and restore, and back presses
 * to one StartAppAd instance. showOfferWall displays an ad and then starts loading the next one.
 */
package com.melvolix.picturelib;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.splash.SplashConfig;

@SuppressWarnings("ucd")
public class BaseAdsActivity extends FragmentActivity {
	
	/**
	 * Created together with the activity; the lifecycle overrides below forward to this instance.
	 */
	private StartAppAd startAppAd = new StartAppAd( this );
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
        requestWindowFeature( Window.FEATURE_NO_TITLE );
		StartAppAd.init(this, getString(R.string.startapp_developerid), getString(R.string.startapp_appid));
		SplashConfig.Theme theme = SplashConfig.Theme.SKY;
		StartAppAd.showSplash(this, savedInstanceState, 
				new SplashConfig().setTheme(theme).setLogo(R.drawable.icon_startapp_splash));
	}
	
	/**
	 * Empty hook that BaseActivity calls at the end of its onCreate.
	 */
	protected void onCreatedView() {
	}
	
	public void showOfferWall(AdDisplayListener adDisplayListener) {
		// Starts loading another ad right after the current one is shown.
		startAppAd.showAd(adDisplayListener);
		startAppAd.loadAd();
	}
	
	public void showOfferWall() {
		startAppAd.showAd();
		startAppAd.loadAd();
	}
	
	@Override
	protected void onPause() {
		startAppAd.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		startAppAd.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		startAppAd.onRestoreInstanceState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onBackPressed() {
		startAppAd.onBackPressed();
		super.onBackPressed();
	}
}
