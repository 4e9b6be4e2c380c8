// Stands in for the Testin crash SDK (not served anywhere reachable): only what a/d.java and a/e.java call.
package com.testin.agent.e;

import android.content.Context;

/** Report settings. */
public class d {

	/** Upload timeout, ms. */
	public static int j(Context context) {
		return 30000;
	}

	/** Report mode: 0 upload, 1 store only. */
	public static int b(Context context) {
		return 0;
	}
}
