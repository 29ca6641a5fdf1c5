/*
 * Volley Gson request that behaves exactly like GsonRequest but logs how long each JSON response
 * takes to parse. The constructors pass every argument through unchanged; only the parse step is
 * wrapped.
 */
package pt.torlefen.newsreader.utils;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.GsonRequest;
import com.sylario.android.utils.BlissLogger;
import com.sylario.android.utils.Stopwatch;

public class ProfiledGsonRequest<T> extends GsonRequest<T> {

  public ProfiledGsonRequest(int method, String url, Class clazz, String requestBody, RetryPolicy retryPolicy, Listener<T> listener,
      ErrorListener errorListener) {
    super(method, url, clazz, requestBody, retryPolicy, listener, errorListener);
  }

  public ProfiledGsonRequest(int method, String url, Class clazz, Listener<T> listener, ErrorListener errorListener) {
    super(method, url, clazz, listener, errorListener);
  }

  public ProfiledGsonRequest(int method, String url, Class clazz, String requestBody, Listener<T> listener, ErrorListener errorListener) {
    super(method, url, clazz, requestBody, listener, errorListener);
  }

  public ProfiledGsonRequest(int method, String url, Class clazz, RetryPolicy retryPolicy, Listener<T> listener, ErrorListener errorListener) {
    super(method, url, clazz, retryPolicy, listener, errorListener);
  }

  @Override
  protected com.android.volley.Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response) {
    Stopwatch stopwatch = new Stopwatch();
    stopwatch.start();
    // Parsing runs through the parent unchanged, so the result, including any error response, is
    // returned as is; only the elapsed time is added to the debug log.
    com.android.volley.Response<T> result = super.parseNetworkResponse(response);
    stopwatch.stop();
    BlissLogger.d("Lusa", "Took " + stopwatch.getElapsed() + " to parse JSON network response");
    return result;
  }

}
