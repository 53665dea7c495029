/*
 * Wrappers over android.util.Log in which every call is guarded by the DEBUG constant. The
 * one-argument forms log under LOG_TAG, and the two-argument forms take a caller-supplied tag.
 * With DEBUG false, every method returns without logging.
 */
package com.melvolix.debug;

public class Log {
	/**
	 * Compile-time constant, so while it is false the guarded calls drop out of the compiled code;
	 * setting it to true turns on output for all levels.
	 */
	public static final boolean DEBUG = false;
	public static final String LOG_TAG = "NativeLibPhoto";
	
	public static void i(final String tag, final String s) {
		if (DEBUG) {
			android.util.Log.i(tag, s);
		}
	}
	
	public static void d(final String tag, final String s) {
		if (DEBUG) {
			android.util.Log.d(tag, s);
		}
	}
	
	public static void e(final String tag, final String s) {
		if (DEBUG) {
			android.util.Log.e(tag, s);
		}
	}
	
	public static void w(final String tag, final String s) {
		if (DEBUG) {
			android.util.Log.w(tag, s);
		}
	}
	
	public static void v(final String tag, final String s) {
		if (DEBUG) {
			android.util.Log.v(tag, s);
		}
	}
	
	/**
	 * Same five levels as above, but these use the fixed LOG_TAG as the tag.
	 */
	public static void i(final String s) {
		if (DEBUG) {
			android.util.Log.i(LOG_TAG, s);
		}
	}
	
	public static void d(final String s) {
		if (DEBUG) {
			android.util.Log.d(LOG_TAG, s);
		}
	}
	
	public static void e(final String s) {
		if (DEBUG) {
			android.util.Log.e(LOG_TAG, s);
		}
	}
	
	public static void w(final String s) {
		if (DEBUG) {
			android.util.Log.w(LOG_TAG, s);
		}
	}
	
	public static void v(final String s) {
		if (DEBUG) {
			android.util.Log.v(LOG_TAG, s);
		}
	}
}
