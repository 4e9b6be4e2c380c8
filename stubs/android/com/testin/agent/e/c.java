// Stands in for the Testin crash SDK (not served anywhere reachable): only what a/d.java and a/e.java call.
package com.testin.agent.e;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state and the crash server's address. */
public class c {

	public static boolean a(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The server root comes from the system property baby.server. */
	public static String a(String path) {
		return System.getProperty("baby.server", "http://127.0.0.1:8080/").replaceAll("/+$", "") + path;
	}
}
