package com.lormevio.ui.WebView;

import com.c.b.ad;
import com.c.b.af;
import com.c.b.ai;
import com.c.b.x;

import java.io.IOException;

/**
 * Gzip interceptor for compression
 */
final class GzipInterceptor implements x {
    @Override
    public ai a(x.a_2 chain) throws IOException {
        ad originalRequest = chain.a();
        if (originalRequest.f() == null || originalRequest.a("Content-Encoding") != null) {
            return chain.a(originalRequest);
        }

        return chain.a(originalRequest.g()
                .a("Content-Encoding", "gzip")
                .a(originalRequest.d(), wrapGzip(originalRequest.f()))
                .b());
    }

    private af wrapGzip(final af body) {
        return new GzipRequestBody(this, body);
    }
}
