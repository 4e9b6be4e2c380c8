// Stands in for the Testin crash SDK (not served anywhere reachable): only what a/d.java and a/e.java call.
package com.testin.agent.e;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.util.Scanner;

/** Builds crash logs and stores them in the app's files dir, one JSON a line. */
public class a {

	public static com.testin.agent.b.a a(Context context, int type, int kind, String activity, String message, String data) {
		JSONObject log = new JSONObject();
		try {
			log.put("kind", String.valueOf(kind)).put("type", type).put("activity", activity)
					.put("message", message).put("data", data).put("time", g.time)
					.put("package", context.getPackageName()).put("model", Build.MODEL)
					.put("os", Build.VERSION.RELEASE);
		} catch (Exception e) {
		}
		return new com.testin.agent.b.a(log);
	}

	/** Data of a "submit" task. */
	public static JSONObject a(com.testin.agent.b.a log) {
		return log.a;
	}

	/** Data of an "exception" task. */
	public static JSONObject b(com.testin.agent.b.a log) {
		return log.a;
	}

	/** Stores the log until it can be sent. */
	public static synchronized void a(Context context, com.testin.agent.b.a log) {
		try (FileWriter out = new FileWriter(file(context), true)) {
			out.write(log.a.toString() + "\n");
		} catch (Exception e) {
		}
	}

	public static File file(Context context) {
		return new File(context.getFilesDir(), "testin_crash.log");
	}

	public static synchronized String read(Context context) {
		try (Scanner in = new Scanner(file(context), "UTF-8")) {
			return in.useDelimiter("\\A").hasNext() ? in.next().trim() : "";
		} catch (Exception e) {
			return "";
		}
	}
}
