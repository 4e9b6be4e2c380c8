// Stand-in for the Umeng Social SDK 6.x logger com.umeng.socialize.utils.Log: writes to logcat.
package com.umeng.socialize.utils;

public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
