/*
 * Working replacement for the SimpleXmlRequest that the maker's Volley build added (no registry
 * serves it): sends the given headers and parses the XML answer into the given class with Simple XML.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;

import org.simpleframework.xml.core.Persister;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.Map;

public class SimpleXmlRequest<T> extends Request<T> {

    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;

    public SimpleXmlRequest(int method, String url, Class<T> clazz, Map<String, String> headers, RetryPolicy retryPolicy,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
        if (retryPolicy != null) {
            setRetryPolicy(retryPolicy);
        }
    }

    public SimpleXmlRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        this(method, url, clazz, null, null, listener, errorListener);
    }

    public SimpleXmlRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, url, clazz, headers, null, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers != null ? headers : Collections.<String, String>emptyMap();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            T result = new Persister().read(clazz, new ByteArrayInputStream(response.data));
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
