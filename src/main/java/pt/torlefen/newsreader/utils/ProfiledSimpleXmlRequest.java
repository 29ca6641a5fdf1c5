/*
 * Volley Simple XML request that behaves exactly like SimpleXmlRequest but logs how long each XML
 * response takes to parse. The constructors only forward their arguments, headers and retry policy
 * included.
 */
package pt.torlefen.newsreader.utils;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.SimpleXmlRequest;
import com.sylario.android.utils.BlissLogger;
import com.sylario.android.utils.Stopwatch;

import java.util.Map;

public class ProfiledSimpleXmlRequest<T> extends SimpleXmlRequest<T> {

  public ProfiledSimpleXmlRequest(int method, String url, Class<T> clazz, Map<String, String> headers, RetryPolicy retryPolicy,
      Listener<T> listener, ErrorListener errorListener) {
    super(method, url, clazz, headers, retryPolicy, listener, errorListener);
  }

  public ProfiledSimpleXmlRequest(int method, String url, Class<T> clazz, Listener<T> listener, ErrorListener errorListener) {
    super(method, url, clazz, listener, errorListener);
  }

  public ProfiledSimpleXmlRequest(int method, String url, Class<T> clazz, Map<String, String> headers, Listener<T> listener, ErrorListener errorListener) {
    super(method, url, clazz, headers, listener, errorListener);
  }

  @Override
  protected com.android.volley.Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response) {
    Stopwatch stopwatch = new Stopwatch();
    stopwatch.start();
    // The parent's parse result is returned unchanged; the stopwatch covers only this call, not
    // the network transfer.
    com.android.volley.Response<T> result = super.parseNetworkResponse(response);
    stopwatch.stop();
    BlissLogger.d("Lusa", "Took " + stopwatch.getElapsed() + " to parse XML network response");
    return result;
  }

}
