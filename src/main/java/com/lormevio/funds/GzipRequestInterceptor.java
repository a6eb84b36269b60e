/*
 * OkHttp interceptor that compresses outgoing request bodies. Requests with no body, or that
 * already carry a Content-Encoding header, pass through untouched. Every other request gets
 * "Content-Encoding: gzip", keeps its method, and has its body wrapped in GzipRequestBody.
 */
package com.lormevio.funds;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Interceptor;

import java.io.IOException;

class GzipRequestInterceptor implements Interceptor {

    final LormevioFund fund;

    GzipRequestInterceptor(LormevioFund fund){
        this.fund = fund;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Skipping bodies that already declare an encoding keeps them from being compressed twice.
        if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest);
        }

        Request compressedRequest = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(originalRequest.method(), wrapBody(originalRequest.body()))
                .build();
        return chain.proceed(compressedRequest);
    }

    private RequestBody wrapBody(RequestBody body) {
        return new GzipRequestBody(this, body);
    }
}
