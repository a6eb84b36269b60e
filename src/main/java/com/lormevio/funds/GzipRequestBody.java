/*
 * Request body that gzip-compresses another body while it is being written; GzipRequestInterceptor
 * creates it.
 */
package com.lormevio.funds;

import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.MediaType;

import java.io.IOException;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * Wraps another body and passes its content type through unchanged; contentLength() always returns -1 whatever the
 * delegate holds.
 */
class GzipRequestBody extends RequestBody {

    final GzipRequestInterceptor interceptor;
    final RequestBody delegate;

    GzipRequestBody(GzipRequestInterceptor interceptor, RequestBody delegate){
        this.interceptor = interceptor;
        this.delegate = delegate;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        // OkHttp treats -1 as an unknown length, because the compressed size is only known after
        // writing.
        return -1L;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
        delegate.writeTo(gzipSink);
        // Closing writes the gzip trailer and pushes the remaining compressed bytes into sink;
        // without it the body would be incomplete.
        gzipSink.close();
    }
}
