/*
 * Request body that streams its delegate through an Okio GzipSink while writing. GzipInterceptor
 * creates one for each request it compresses.
 */
package com.lormevio.ui.WebView;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.MediaType;

import java.io.IOException;

/**
 * Request body that writes its delegate gzip-compressed
 */
class GzipRequestBody extends RequestBody {
    final GzipInterceptor outer;
    final RequestBody delegate;

    GzipRequestBody(GzipInterceptor outer, RequestBody delegate) {
        this.outer = outer;
        this.delegate = delegate;
    }
    
    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        // The compressed size is unknown until the body is written, so -1 reports the length as
        // unknown.
        return -1L;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
        delegate.writeTo(gzipSink);
        // Closing flushes the buffered compressed bytes and writes the gzip trailer; without it
        // the sent body would be cut short.
        gzipSink.close();
    }
}
