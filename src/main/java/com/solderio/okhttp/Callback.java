package com.solderio.okhttp;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * parseNetworkResponse 在后台线程执行，其余回调都在主线程
 */
public abstract class Callback<T> {

	public void onBefore(Request request) {
	}

	public void onAfter() {
	}

	public abstract T parseNetworkResponse(Response response) throws Exception;

	public abstract void onError(Call call, Exception e);

	public abstract void onResponse(T response);
}
