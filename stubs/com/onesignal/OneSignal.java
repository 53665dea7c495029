/*
 * Stand-in for the OneSignal push SDK, which can't be had here. It reaches no server: init keeps
 * the handler it is given, and handleNotificationOpened hands it a notification that the user
 * opened, as the SDK does when a push is tapped.
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {

	public interface NotificationOpenedHandler {
		void notificationOpened(String message, JSONObject additionalData, boolean isActive);
	}

	private static NotificationOpenedHandler sNotificationOpenedHandler;

	public static void init(Context context, String googleProjectNumber, String oneSignalAppId,
			NotificationOpenedHandler notificationOpenedHandler) {
		// Only the handler is kept and the context and both ids are ignored, whereas OneSignal's
		// init also registers the device for push.
		sNotificationOpenedHandler = notificationOpenedHandler;
	}

	/**
	 * Returns the handler that took the notification, or null before init.
	 */
	public static NotificationOpenedHandler handleNotificationOpened(String message, JSONObject additionalData) {
		if (sNotificationOpenedHandler != null) {
			sNotificationOpenedHandler.notificationOpened(message, additionalData, true);
		}
		return sNotificationOpenedHandler;
	}
}
