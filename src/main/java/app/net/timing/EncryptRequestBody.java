package app.net.timing;

import app.security.SecureSignature;

import java.io.IOException;

import w.w.c.i;

import y.e0;
import y.y_2;

public final class EncryptRequestBody extends e0 {
    public final e0 delegate;

    @Override
    public y_2 b() {
        return this.delegate.b();
    }

    @Override
    public long a() {
        return -1L;
    }

    public EncryptRequestBody(e0 body) {
        delegate = body;
    }

    @Override
    public void a(z.h_2 sink) throws IOException {
        if (sink == null) {
            i.a("sink");
            throw null;
        }
        z.f buffer = new z.f();
        delegate.a(buffer);

        byte[] encryptedBytes = SecureSignature.companion.encryptBytes(buffer.i());
        if (encryptedBytes == null) {
            i.a();
            throw null;
        }
        sink.write(encryptedBytes);
        sink.close();
    }
}
