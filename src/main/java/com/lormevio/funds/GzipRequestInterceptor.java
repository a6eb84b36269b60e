package com.lormevio.funds;

import com.c.b.ad;
import com.c.b.af;
import com.c.b.ai;
import com.c.b.x;

import java.io.IOException;

class GzipRequestInterceptor implements x {

    final LormevioFund fund;

    GzipRequestInterceptor(LormevioFund fund){
        this.fund = fund;
    }

    @Override
    public ai a(x.a_2 chain) throws IOException {
        ad originalRequest = chain.a();
        // In either case the request is passed on unchanged, so a body that already has a
        // "Content-Encoding" value is not wrapped a second time.
        if (originalRequest.f() == null || originalRequest.a("Content-Encoding") != null) {
            return chain.a(originalRequest);
        }

        // The rebuilt request is marked "gzip", and its body is replaced by a GzipRequestBody
        // around the original one.
        ad compressedRequest = originalRequest.g()
                .a("Content-Encoding", "gzip")
                .a(originalRequest.d(), wrapBody(originalRequest.f()))
                .b();
        return chain.a(compressedRequest);
    }

    private af wrapBody(af body) {
        return new GzipRequestBody(this, body);
    }
}
