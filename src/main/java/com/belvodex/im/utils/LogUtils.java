/*
 * Thin wrapper over android.util.Log that drops every message unless the static debug flag is
 * true; the one-argument overloads log under fixed tags.
 */
package com.belvodex.im.utils;

import android.util.Log;

public class LogUtils {
	
	private static boolean debug;

	public static void e(String msg) {
		if (debug) {
			Log.e("debug", msg);
		}
	}

	public static void i(String msg) {
		if (debug) {
			Log.i("debug11", msg);
		}
	}
	public static void e(String TAG,String msg) {
		if (debug) {
			Log.e(TAG, msg);
		}
	}

	public static void i(String TAG,String msg) {
		if (debug) {
			Log.i(TAG, msg);
		}
	}
}
