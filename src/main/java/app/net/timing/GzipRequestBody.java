/*
 * Request body wrapper that gzip-compresses the delegate body as it is written, keeping the
 * delegate's content type. It reports an unknown length because the compressed size is not known
 * in advance.
 */
package app.net.timing;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import okio.GzipSink;

public final class GzipRequestBody extends RequestBody {
    public final RequestBody delegate;

    @Override
    public MediaType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public long contentLength() {
        return -1L;
    }

    public GzipRequestBody(RequestBody body) {
        delegate = body;
    }

    @Override
    public void writeTo(okio.BufferedSink sink) throws IOException {
        if (sink == null) {
            Intrinsics.checkNotNullParameter(sink, "sink");
            throw null;
        }
        okio.BufferedSink gzipSink = okio.Okio.buffer(new GzipSink(sink));
        this.delegate.writeTo(gzipSink);
        // Closing the gzip sink writes the gzip trailer and also closes the outer sink.
        gzipSink.close();
    }
}
