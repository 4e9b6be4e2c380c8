package com.solderio.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一个已建好的请求，execute 异步发出，结果回到主线程
 */
public class RequestCall {
	private static final OkHttpClient client = new OkHttpClient();
	private final Request request;

	public RequestCall(Request request) {
		this.request = request;
	}

	public <T> void execute(final Callback<T> callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				callback.onBefore(request);
			}
		});
		client.newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(final Call call, final IOException e) {
				fail(main, callback, call, e);
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					final T result = callback.parseNetworkResponse(response);
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.onResponse(result);
							callback.onAfter();
						}
					});
				} catch (Exception e) {
					fail(main, callback, call, e);
				} finally {
					response.close();
				}
			}
		});
	}

	private static void fail(Handler main, final Callback<?> callback, final Call call, final Exception e) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callback.onError(call, e);
				callback.onAfter();
			}
		});
	}
}
