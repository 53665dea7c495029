/*
 * Stand-in for the StartApp ad SDK: the look of a splash ad. The stand-in shows no splash, it
 * only keeps what it is given.
 */
package com.startapp.android.publish.splash;

public class SplashConfig {
	public enum Theme {
		SKY
	}

	private Theme mTheme;
	private int mLogoResId;

	public SplashConfig setTheme(Theme theme) {
		mTheme = theme;
		return this;
	}

	public SplashConfig setLogo(int logoResId) {
		mLogoResId = logoResId;
		return this;
	}
}
