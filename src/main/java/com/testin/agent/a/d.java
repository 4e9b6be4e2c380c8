/*
 * Singleton uncaught-exception handler that reports a crash before passing it on.
 * uncaughtException calls a(int, String, String), which starts an e thread and polls every 1 ms
 * until flag e is true. a(log) sends the log plus any cached entry to /cpi/crash and sets e when
 * it is done. After that, customHandler runs after a 2-second pause, or else the handler that was
 * default when the singleton was built.
 */
package com.testin.agent.a;

import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class d implements Thread.UncaughtExceptionHandler {
	/**
	 * Created lazily by a(Context) with no locking; later calls return this instance and ignore
	 * their context.
	 */
	private static d b;
	Context	context;
	private Thread.UncaughtExceptionHandler previousHandler;
	public static TestinUncaughtExceptionHandler customHandler;
	/**
	 * Set when a report attempt ends; a(int, String, String) waits on it, and uncaughtException
	 * kills the process if it is already set.
	 */
	boolean e = false;
	boolean f = false;

	private d(Context context) {
		this.context = context;
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static d a(Context context) {
		if (b == null) {
			b = new d(context);
		}
		return b;
	}

	void a(com.testin.agent.b.a log) {
		com.testin.agent.c.m taskParams = new com.testin.agent.c.m();
		com.testin.agent.b.c cache = new com.testin.agent.b.c(context);
		com.testin.agent.c.m cacheParams = cache.b();

		// without network, or Wi-Fi-only reporting off Wi-Fi, keep the log locally
		if (!com.testin.agent.e.c.a(context) || (!com.testin.agent.e.g.h() && h.a.isReportOnlyWifi()) ) {
			com.testin.agent.e.a.a(context, log);
			e = true;
			return;
		}
		
		switch (Integer.valueOf(log.c())) {
		case 10:
			taskParams.a("submit");
			taskParams.b(com.testin.agent.e.a.a(log));
			break;
		case 11:
			taskParams.a("exception");
			taskParams.b(com.testin.agent.e.a.b(log));
			break;
		}

		// The new report goes first, then the cached entry if cache.b() returned one, so both
		// travel in one request.
		JSONArray postParams = new JSONArray();
		postParams.put(taskParams.a());
		if (cacheParams != null) {
			postParams.put(cacheParams.a());
		}

		try {
			com.testin.agent.e.g.a((Long) null);
			int timeout = com.testin.agent.e.d.j(context);
			String results = "";

			results = k.a(
					com.testin.agent.e.c.a("/cpi/crash"),
					postParams.toString(), "submore", timeout);

			// An empty reply is handled like the offline case, and the finally block still sets e.
			if (TextUtils.isEmpty(results)) {
				com.testin.agent.e.a.a(context, log);
				return;
			}
			JSONObject rootObj = new JSONObject(results);
			int status = rootObj.getInt("en");
			// Only an en of 0 passes -1 to cache.a; any other value hands the log on as above and
			// passes -1 to cache.b.
			switch (status) {
			case 0:
				if (cacheParams != null) {
					cache.a(-1);
				}
				break;

			default:
				com.testin.agent.e.a.a(context, log);
				if (cacheParams != null) {
					cache.b(-1);
				}
				break;
			}
		} catch (Exception e) {
			com.testin.agent.e.a.a(context, log);
			a(e);
		} finally {
			e = true;
		}
	}

	/**
	 * Sends the SDK's own exception as sdkcatch, with 30000 where a(log) passes its timeout, and
	 * swallows any Exception thrown inside.
	 */
	public static void a(Exception e){
		try {
			if (!com.testin.agent.e.g.h()
					&& h.a.isReportOnlyWifi()) {
				return;
			}
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("et",	com.testin.agent.e.g.a(e));
			String raw = localJSONObject.toString();
			if(com.testin.agent.e.c.a(h.b)){
				k.a(com.testin.agent.e.c.a("/cpi/crash"), raw,
						"sdkcatch", 30000);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Blocks the caller until e is true, so it waits as long as the report takes; if e is already
	 * true, the loop exits at once.
	 */
	public void a(int type, String tag, String customData) {
		if (context == null) {
			a(new Exception("mContext is null"));
			return;
		}
		com.testin.agent.e.g.a((Long) null);
		e reportThread = new e(this, type, tag, customData);
		reportThread.start();
		while (!e) {
			try {
				Thread.sleep(1);
			} catch (Exception e) {
				a(e);
			}
		}
	}

	/**
	 * Non-blocking variant that starts an f thread and returns at once; it does nothing without a
	 * context or once f is set.
	 */
	public void b(int type, String tag, String customData) {
		if (context == null) {
			return;
		}
		if (f) {
			return;
		}
		com.testin.agent.e.g.a((Long) null);
		f reportThread = new f(this, type, tag, customData);
		reportThread.start();

	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (e) {
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			a(0, com.testin.agent.e.g.a(ex), "");
		}
		// customHandler takes precedence over previousHandler and is called only after a 2-second
		// sleep.
		if (customHandler != null) {
			try {
				Thread.sleep(2000);
			} catch (Exception e) {
				a(e);
			}
			customHandler.testinUncaughtException();
		} else if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}

}
