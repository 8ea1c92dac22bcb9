/*
 * Request body wrapper that buffers the whole delegate body in memory, encrypts it through
 * SecureSignature and writes the result, keeping the delegate's content type.
 */
package app.net.timing;

import app.security.SecureSignature;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public final class EncryptRequestBody extends RequestBody {
    public final RequestBody delegate;

    @Override
    public MediaType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public long contentLength() {
        // The encrypted size is not known until writeTo runs, so the length is reported as
        // unknown.
        return -1L;
    }

    public EncryptRequestBody(RequestBody body) {
        delegate = body;
    }

    @Override
    public void writeTo(okio.BufferedSink sink) throws IOException {
        if (sink == null) {
            Intrinsics.checkNotNullParameter(sink, "sink");
            throw null;
        }
        okio.Buffer buffer = new okio.Buffer();
        delegate.writeTo(buffer);

        byte[] encryptedBytes = SecureSignature.companion.encryptBytes(buffer.readByteArray());
        if (encryptedBytes == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        sink.write(encryptedBytes);
        // The sink is closed right after the single write.
        sink.close();
    }
}
