package com.lormevio.funds;

import com.c.b.af;
import com.c.b.y;

import java.io.IOException;

/**
 * Wraps another body and passes its y value through unchanged; b() always returns -1 whatever the
 * delegate holds.
 */
class GzipRequestBody extends af {

    final GzipRequestInterceptor interceptor;
    final af delegate;

    GzipRequestBody(GzipRequestInterceptor interceptor, af delegate){
        this.interceptor = interceptor;
        this.delegate = delegate;
    }

    @Override
    public y a() {
        return delegate.a();
    }

    @Override
    public long b() {
        return -1L;
    }

    @Override
    public void a(b.g sink) throws IOException {
        b.g gzipSink = b.o.a(new b.l(sink));
        delegate.a(gzipSink);
        // gzipSink is closed only after the delegate has written everything into it.
        gzipSink.close();
    }
}
