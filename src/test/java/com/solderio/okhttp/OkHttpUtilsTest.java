/*
 * Sends GET requests through OkHttpUtils to a local JDK HttpServer under Robolectric. The tests
 * check that the Callback parses the body off the main looper and then reports onResponse or
 * onError, followed by onAfter, on the main looper. Each test gets a fresh server from start(),
 * makes one request through run() and compares the collected events list.
 */
package com.solderio.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solderio.okhttp.biz.OkHttpUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {
	private HttpServer server;
	private String base;
	private final List<String> events = new ArrayList<String>();

	@Before
	public void start() throws Exception {
		// Port 0 lets the system choose a free port, which start() reads back into base, so runs
		// never clash on a fixed port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// echoes the query; path /bad answers 500
			byte[] body = String.valueOf(ex.getRequestURI().getRawQuery()).getBytes("UTF-8");
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/bad") ? 500 : 200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private void run(String url) throws Exception {
		// The server echoes the raw query, so deliversOnMainThread expects the added pair after
		// the URL's own query, with its space percent-encoded: u=getNearActivity&k=v%201.
		OkHttpUtils.get().url(url).addParams("k", "v 1").build().execute(new Callback<String>() {
			@Override
			public String parseNetworkResponse(Response response) throws Exception {
				assertTrue(Looper.myLooper() != Looper.getMainLooper());
				return response.body().string();
			}

			@Override
			public void onError(Call call, Exception e) {
				events.add("error main=" + (Looper.myLooper() == Looper.getMainLooper()));
			}

			@Override
			public void onResponse(String response) {
				events.add(response + " main=" + (Looper.myLooper() == Looper.getMainLooper()));
			}

			@Override
			public void onAfter() {
				events.add("after");
			}
		});
		// Robolectric runs main-looper work only when the looper is idled here. The loop pumps it
		// every 20 ms until two events (a result and onAfter) have arrived, or for at most 250 ×
		// 20 ms, about 5 s.
		for (int i = 0; i < 250 && events.size() < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void deliversOnMainThread() throws Exception {
		run(base + "/jsonapi/?u=getNearActivity");
		assertEquals("[u=getNearActivity&k=v%201 main=true, after]", events.toString());
	}

	@Test
	public void errorGoesToOnError() throws Exception {
		run(base + "/bad?u=x");
		assertEquals("[error main=true, after]", events.toString());
	}
}
