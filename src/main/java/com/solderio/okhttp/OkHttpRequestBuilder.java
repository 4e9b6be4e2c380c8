/*
 * Abstract fluent builder for an HTTP request: subclasses fill the protected url, tag, headers and
 * params fields through the chained setter methods, then build turns them into a RequestCall.
 */
package com.solderio.okhttp;

import java.util.Map;

public abstract class OkHttpRequestBuilder
{
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;

    public abstract OkHttpRequestBuilder url(String url);
    public abstract OkHttpRequestBuilder tag(Object obj);
    public abstract OkHttpRequestBuilder headers(Map<String, String> headers);
    public abstract OkHttpRequestBuilder addHeader(String key, String val);
    public abstract OkHttpRequestBuilder params(Map<String, String> params);
    public abstract OkHttpRequestBuilder addParams(String key, String val);
    public abstract RequestCall build();


}
