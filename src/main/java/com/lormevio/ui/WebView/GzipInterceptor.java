/*
 * Interceptor that gzips outgoing request bodies. A request with no body, or one whose caller
 * already set a Content-Encoding, passes through untouched. Every other request is rebuilt with a
 * gzip Content-Encoding header and a GzipRequestBody wrapping the original body.
 */
package com.lormevio.ui.WebView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Interceptor;

import java.io.IOException;

/**
 * Gzip interceptor for compression
 */
final class GzipInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Checking for an existing Content-Encoding keeps a body from being compressed twice or
        // mislabelled.
        if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest);
        }

        return chain.proceed(originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(originalRequest.method(), wrapGzip(originalRequest.body()))
                .build());
    }

    private RequestBody wrapGzip(final RequestBody body) {
        return new GzipRequestBody(this, body);
    }
}
