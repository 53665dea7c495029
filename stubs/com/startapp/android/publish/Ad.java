/*
 * Stand-in for the StartApp ad SDK: the ad handed to an AdDisplayListener.
 */
package com.startapp.android.publish;

public class Ad {
}
