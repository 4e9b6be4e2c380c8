// Stands in for the Testin crash SDK (not served anywhere reachable): only what a/d.java and a/e.java call.
package com.testin.agent.a;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** POSTs a JSON body to url?action=..., answers the reply body. */
public class k {
	public static String a(String url, String body, String action, int timeoutMs) throws Exception {
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
				.readTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
		Request request = new Request.Builder().url(url + "?action=" + action)
				.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)).build();
		return client.newCall(request).execute().body().string();
	}
}
