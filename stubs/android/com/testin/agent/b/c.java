// Stands in for the Testin crash SDK (not served anywhere reachable): only what a/d.java and a/e.java call.
package com.testin.agent.b;

import android.content.Context;

import com.testin.agent.c.m;

import org.json.JSONArray;
import org.json.JSONObject;

/** The logs stored on the device (see e.a), sent along with the next report. */
public class c {
	private final Context context;

	public c(Context context) {
		this.context = context;
	}

	/** The stored logs as one "cache" task, or null when there are none. */
	public m b() {
		String stored = com.testin.agent.e.a.read(context);
		if (stored.isEmpty()) {
			return null;
		}
		try {
			JSONArray logs = new JSONArray();
			for (String line : stored.split("\n")) {
				logs.put(new JSONObject(line));
			}
			m task = new m();
			task.a("cache");
			task.b(new JSONObject().put("logs", logs));
			return task;
		} catch (Exception e) {
			return null;
		}
	}

	/** The server took the stored logs: drop them (-1 = all). */
	public void a(int count) {
		com.testin.agent.e.a.file(context).delete();
	}

	/** The server refused them: keep them for the next report. */
	public void b(int count) {
	}
}
