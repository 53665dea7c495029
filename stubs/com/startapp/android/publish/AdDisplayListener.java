/*
 * Stand-in for the StartApp ad SDK: told when an ad is shown, closed, clicked or not shown.
 */
package com.startapp.android.publish;

public interface AdDisplayListener {
	void adHidden(Ad ad);

	void adDisplayed(Ad ad);

	void adClicked(Ad ad);

	void adNotDisplayed(Ad ad);
}
