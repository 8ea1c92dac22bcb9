/*
 * Wraps an output stream and, after each write, hands the running byte total to an optional
 * callback; resample() uses it to turn written bytes into progress. With a null target stream
 * every call does nothing, and the count stays unchanged.
 */
package app.audio.compose;

import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends OutputStream {
    public OutputStream out;
    public long bytesWritten;
    public ProgressCallback callback;

    public ProgressOutputStream(OutputStream out) {
        this.out = out;
    }

    public interface ProgressCallback {
        void onBytesWritten(long bytes);
    }

    @Override
    public void close() throws IOException {
        if (out == null) return;
        out.close();
    }

    @Override
    public void flush() throws IOException {
        if (out == null) return;
        out.flush();
    }

    @Override
    public void write(int value) throws IOException {
        if (out == null) return;
        // The count grows before the write, so bytes from a write that throws are still counted.
        bytesWritten++;
        out.write(value);
        if (callback != null) {
            callback.onBytesWritten(bytesWritten);
        }
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        if (out == null) return;
        bytesWritten += buffer.length;
        out.write(buffer);
        if (callback != null) {
            callback.onBytesWritten(bytesWritten);
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        if (out == null) return;
        bytesWritten += count;
        out.write(buffer, offset, count);
        if (callback != null) {
            callback.onBytesWritten(bytesWritten);
        }
    }
}
