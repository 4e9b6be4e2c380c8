// Stands in for the Testin crash SDK (not served anywhere reachable): only what a/d.java and a/e.java call.
package com.testin.agent.b;

import org.json.JSONObject;

/** One crash log, kept as its JSON. */
public class a {
	public final JSONObject a;

	public a(JSONObject json) {
		this.a = json;
	}

	/** Log kind: "10" crash, "11" caught exception. */
	public String c() {
		return a.optString("kind");
	}
}
