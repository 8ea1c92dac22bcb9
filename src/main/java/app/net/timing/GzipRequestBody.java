package app.net.timing;

import java.io.IOException;

import w.w.c.i;

import y.e0;
import y.y_2;

import z.o_2;

public final class GzipRequestBody extends e0 {
    public final e0 delegate;

    @Override
    public y_2 b() {
        return this.delegate.b();
    }

    @Override
    public long a() {
        return -1L;
    }

    public GzipRequestBody(e0 body) {
        delegate = body;
    }

    @Override
    public void a(z.h_2 sink) throws IOException {
        if (sink == null) {
            i.a("sink");
            throw null;
        }
        z.h_2 gzipSink = t.a.a0.a.a(new o_2(sink));
        this.delegate.a(gzipSink);
        gzipSink.close();
    }
}
