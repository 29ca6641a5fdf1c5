/*
 * Working replacement for the gzip interceptors of the maker's Volley build (no registry serves
 * them): asks for gzip and unzips gzip answers with HttpClient's own GzipDecompressingEntity.
 */
package com.android.volley.toolbox.interceptors;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class GzipInterceptors {

    public static void gzipInterceptor(DefaultHttpClient httpClient) {
        httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
            public void process(HttpRequest request, HttpContext context) {
                if (!request.containsHeader("Accept-Encoding")) {
                    request.addHeader("Accept-Encoding", "gzip");
                }
            }
        });
        httpClient.addResponseInterceptor(new HttpResponseInterceptor() {
            public void process(HttpResponse response, HttpContext context) {
                HttpEntity entity = response.getEntity();
                Header encoding = entity != null ? entity.getContentEncoding() : null;
                if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
                    response.setEntity(new GzipDecompressingEntity(entity));
                }
            }
        });
    }
}
