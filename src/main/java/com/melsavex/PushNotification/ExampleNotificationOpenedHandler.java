/*
 * Logs the message of a push notification the user opened, adding its extra JSON data when there
 * is any; isActive is not used.
 */
package com.melsavex.PushNotification;

import com.melvolix.debug.Log;
import com.onesignal.OneSignal;

import org.json.JSONObject;

/**
 * Called when the user opens a push notification.
 */
public class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
	@Override
	public void notificationOpened(String message, JSONObject additionalData, boolean isActive) {
		Log.i("Notification opened: " + message);
		if (additionalData != null) {
			Log.i("Notification data: " + additionalData.toString());
		}
	}
}
