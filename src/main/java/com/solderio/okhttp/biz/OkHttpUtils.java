package com.solderio.okhttp.biz;

import com.solderio.okhttp.Exceptions;
import com.solderio.okhttp.OkHttpRequestBuilder;
import com.solderio.okhttp.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * get()：参数拼到地址后面；post()：参数作为表单提交
 */
public class OkHttpUtils {

	public static Builder get() {
		return new Builder(false);
	}

	public static Builder post() {
		return new Builder(true);
	}

	public static class Builder extends OkHttpRequestBuilder {
		private final boolean post;

		Builder(boolean post) {
			this.post = post;
			headers = new LinkedHashMap<String, String>();
			params = new LinkedHashMap<String, String>();
		}

		@Override
		public Builder url(String url) {
			this.url = url;
			return this;
		}

		@Override
		public Builder tag(Object obj) {
			this.tag = obj;
			return this;
		}

		@Override
		public Builder headers(Map<String, String> headers) {
			this.headers = headers;
			return this;
		}

		@Override
		public Builder addHeader(String key, String val) {
			headers.put(key, val);
			return this;
		}

		@Override
		public Builder params(Map<String, String> params) {
			this.params = params;
			return this;
		}

		@Override
		public Builder addParams(String key, String val) {
			params.put(key, val);
			return this;
		}

		@Override
		public RequestCall build() {
			if (url == null) {
				Exceptions.illegalArgument("url can not be null.");
			}
			Request.Builder builder = new Request.Builder().tag(tag).headers(Headers.of(headers));
			if (post) {
				FormBody.Builder form = new FormBody.Builder();
				for (Map.Entry<String, String> p : params.entrySet()) {
					form.add(p.getKey(), p.getValue());
				}
				builder.url(url).post(form.build());
			} else {
				// 地址里已有 "?u=xxx"，参数接在后面
				HttpUrl.Builder u = HttpUrl.parse(url).newBuilder();
				for (Map.Entry<String, String> p : params.entrySet()) {
					u.addQueryParameter(p.getKey(), p.getValue());
				}
				builder.url(u.build());
			}
			return new RequestCall(builder.build());
		}
	}
}
