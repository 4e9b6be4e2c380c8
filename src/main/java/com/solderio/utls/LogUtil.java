package com.solderio.utls;

import android.util.Log;

import com.valretec.baby.BuildConfig;

/**
 * 日志，只在调试版输出
 */
public class LogUtil {
	private static final String TAG = "baby";

	public static void all(Object msg) {
		if (BuildConfig.DEBUG) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void info(Object msg) {
		if (BuildConfig.DEBUG) {
			Log.i(TAG, String.valueOf(msg));
		}
	}
}
