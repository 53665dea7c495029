/*
 * Stand-in for the StartApp ad SDK: the look of a splash ad. The stand-in shows no splash, so it
 * takes the settings and keeps none.
 */
package com.startapp.android.publish.splash;

public class SplashConfig {
	public enum Theme {
		SKY
	}

	public SplashConfig setTheme(Theme theme) {
		return this;
	}

	public SplashConfig setLogo(int logoResId) {
		return this;
	}
}
