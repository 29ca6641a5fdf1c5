/*
 * Working replacement for the GsonRequest that the maker's Volley build added (no registry serves
 * it): posts an optional JSON body as UTF-8 and parses the UTF-8 answer into the given class with Gson.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.StandardCharsets;

public class GsonRequest<T> extends Request<T> {

    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final String requestBody;
    private final Response.Listener<T> listener;

    public GsonRequest(int method, String url, Class<T> clazz, String requestBody, RetryPolicy retryPolicy,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.requestBody = requestBody;
        this.listener = listener;
        if (retryPolicy != null) {
            setRetryPolicy(retryPolicy);
        }
    }

    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        this(method, url, clazz, null, null, listener, errorListener);
    }

    public GsonRequest(int method, String url, Class<T> clazz, String requestBody, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        this(method, url, clazz, requestBody, null, listener, errorListener);
    }

    public GsonRequest(int method, String url, Class<T> clazz, RetryPolicy retryPolicy, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        this(method, url, clazz, null, retryPolicy, listener, errorListener);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return requestBody == null ? null : requestBody.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, StandardCharsets.UTF_8);
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
