// Stands in for the Testin crash SDK (not served anywhere reachable): only what a/d.java and a/e.java call.
package com.testin.agent.a;

import android.content.Context;

/** SDK state: settings (a) and the app context (b), set when the handler is installed. */
public class h {
	public static h a = new h();
	public static Context b;
	public boolean reportOnlyWifi;

	public boolean isReportOnlyWifi() {
		return reportOnlyWifi;
	}
}
