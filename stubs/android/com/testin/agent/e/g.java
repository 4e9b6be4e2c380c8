// Stands in for the Testin crash SDK (not served anywhere reachable): only what a/d.java and a/e.java call.
package com.testin.agent.e;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.testin.agent.a.h;

/** Crash time, stack traces, Wi-Fi state. */
public class g {
	static long time;

	/** Marks the crash time (null: now). */
	public static void a(Long when) {
		time = when == null ? System.currentTimeMillis() : when;
	}

	public static String a(Throwable t) {
		return Log.getStackTraceString(t);
	}

	public static boolean h() {
		if (h.b == null) {
			return false;
		}
		NetworkInfo info = ((ConnectivityManager) h.b.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
