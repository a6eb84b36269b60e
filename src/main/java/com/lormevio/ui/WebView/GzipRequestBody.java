package com.lormevio.ui.WebView;

import b.l;
import b.o;

import com.c.b.af;
import com.c.b.y;

import java.io.IOException;

/**
 * Request body that writes its delegate gzip-compressed
 */
class GzipRequestBody extends af {
    final GzipInterceptor outer;
    final af delegate;

    GzipRequestBody(GzipInterceptor outer, af delegate) {
        this.outer = outer;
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
        b.g gzipSink = o.a(new l(sink));
        delegate.a(gzipSink);
        gzipSink.close();
    }
}
