package pt.torlefen.newsreader.net.utils;

import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.GsonRequest;

/**
 * The request of the subscription validation: a JSON body posted, the JSON answer parsed with Gson.
 */
public class LusaGsonRequest<T> extends GsonRequest<T> {

	public LusaGsonRequest(int method, String url, Class<T> clazz, String requestBody, RetryPolicy retryPolicy,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, clazz, requestBody, retryPolicy, listener, errorListener);
	}
}
