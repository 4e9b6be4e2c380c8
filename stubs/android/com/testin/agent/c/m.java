// Stands in for the Testin crash SDK (not served anywhere reachable): only what a/d.java and a/e.java call.
package com.testin.agent.c;

import org.json.JSONObject;

/** One task of a report: its name and data. */
public class m {
	private final JSONObject task = new JSONObject();

	public void a(String name) {
		put("task", name);
	}

	public void b(JSONObject data) {
		put("data", data);
	}

	public JSONObject a() {
		return task;
	}

	private void put(String key, Object value) {
		try {
			task.put(key, value);
		} catch (Exception e) {
		}
	}
}
