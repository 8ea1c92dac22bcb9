/*
 * OkHttp callback that saves a response body to a file in a given directory and reports the saved
 * path. Failures are only logged under the DownloadUtil tag. The listener is called only after the
 * whole body has been written and flushed.
 */
package app.net.timing;

import android.util.Log;

import com.uc.sdk.ulog.LogInternal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FileDownloadCallback implements okhttp3.Callback {
    public final String fileName;
    public final DownloadListener listener;
    public final String saveDir;
    public final String url;

    public FileDownloadCallback(String url, DownloadListener listener, String saveDir, String fileName) {
        this.url = url;
        this.listener = listener;
        this.saveDir = saveDir;
        this.fileName = fileName;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(call, "call");
            throw null;
        }
        if (e == null) {
            Intrinsics.checkNotNullParameter(e, "e");
            throw null;
        }
        // Network failures are logged with the URL and the full stack trace, and nothing is
        // reported to the listener.
        String tag = "DownloadUtil";
        StringBuilder sb = new StringBuilder();
        sb.append("download fail, url:");
        sb.append(url);
        sb.append("    ");
        sb.append(Log.getStackTraceString(e));
        LogInternal.i(tag, sb.toString());
    }

    @Override
    public void onResponse(okhttp3.Call call, Response response) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(call, "call");
            throw null;
        }
        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }
        // 2048-byte copy buffer; the body is streamed in chunks of at most this size.
        byte[] buffer = new byte[2048];
        File saveDirFile = new File(this.saveDir);
        // Missing parent directories are created, and the result of mkdirs is not checked.
        if (!saveDirFile.exists()) {
            saveDirFile.mkdirs();
        }
        String absolutePath = saveDirFile.getAbsolutePath();
        Intrinsics.checkExpressionValueIsNotNull(absolutePath, "saveDirFile.absolutePath");
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            ResponseBody body = response.body();
            if (body == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            inputStream = body.source().inputStream();
            ResponseBody body2 = response.body();
            if (body2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            body2.contentLength();
            // A non-2xx status becomes an IOException, so it reaches the failure log below before
            // any file is touched.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            File file = new File(absolutePath, this.fileName);
            // An existing file of the same name is removed first, so the result holds only this
            // download.
            if (file.exists()) {
                file.delete();
            }
            fileOutputStream = new FileOutputStream(file);
            // Reads until end of stream (-1) and writes exactly the count each read returned; for
            // example, a 5000-byte body is written as 2048 + 2048 + 904.
            int read = inputStream.read(buffer);
            while (read != -1) {
                fileOutputStream.write(buffer, 0, read);
                read = inputStream.read(buffer);
            }
            fileOutputStream.flush();

            // The listener is optional; with a null listener the file is still saved and logged.
            DownloadListener listener = this.listener;
            if (listener != null) {
                String filePath = file.getAbsolutePath();
                Intrinsics.checkExpressionValueIsNotNull(filePath, "file.absolutePath");
                listener.onDownloaded(filePath);
            }
            LogInternal.i("DownloadUtil", "download success, url:" + url + " , path:" + file.getAbsolutePath());
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        } catch (Exception e) {
            // Any exception, including the HTTP status one, is logged without details and
            // swallowed; a partly written file is left in place.
            LogInternal.i("DownloadUtil", "download fail, url:" + url);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Throwable th) {
            // Errors that are not Exceptions close both streams and are rethrown.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            throw th;
        }
        // The output stream is closed here for both the success path and the Exception path.
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
