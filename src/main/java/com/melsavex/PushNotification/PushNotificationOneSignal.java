/*
 * Initializes OneSignal push notifications for the given activity, routing opened notifications to
 * an ExampleNotificationOpenedHandler.
 */
package com.melsavex.PushNotification;

import android.app.Activity;

import com.onesignal.OneSignal;

public class PushNotificationOneSignal {
    public static void CreatePushNotification(Activity context) {
        OneSignal.init(context, "YOUR_GOOGLE_PROJECT_NUMBER", "YOUR_ONESIGNAL_APP_ID", new ExampleNotificationOpenedHandler());
    }
}
