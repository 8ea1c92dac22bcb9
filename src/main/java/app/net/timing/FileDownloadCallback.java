package app.net.timing;

import android.util.Log;

import app.cache.url.ResourceDownloader;

import com.uc.sdk.ulog.LogInternal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import w.w.c.i;

import y.g0;
import y.h0;

public final class FileDownloadCallback implements y.g {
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
    public void a(y.f call, IOException e) {
        if (call == null) {
            i.a("call");
            throw null;
        }
        if (e == null) {
            i.a("e");
            throw null;
        }
        String tag = "DownloadUtil";
        StringBuilder sb = new StringBuilder();
        sb.append("download fail, url:");
        sb.append(url);
        sb.append("    ");
        sb.append(Log.getStackTraceString(e));
        LogInternal.i(tag, sb.toString());
        DownloadListener listener = this.listener;
        if (listener != null) {
            // the listener is expected to be a DownloadHandler
            ResourceDownloader.DownloadHandler handler = (ResourceDownloader.DownloadHandler) listener;
        }
    }

    @Override
    public void a(y.f call, g0 response) {
        if (call == null) {
            i.a("call");
            throw null;
        }
        if (response == null) {
            i.a("response");
            throw null;
        }
        byte[] buffer = new byte[2048];
        File saveDirFile = new File(this.saveDir);
        if (!saveDirFile.exists()) {
            saveDirFile.mkdirs();
        }
        String absolutePath = saveDirFile.getAbsolutePath();
        i.a((Object) absolutePath, "saveDirFile.absolutePath");
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            h0 body = response.h_3;
            if (body == null) {
                i.a();
                throw null;
            }
            inputStream = body.n().m();
            h0 body2 = response.h_3;
            if (body2 == null) {
                i.a();
                throw null;
            }
            body2.c();
            File file = new File(absolutePath, this.fileName);
            if (file.exists()) {
                file.delete();
            }
            fileOutputStream = new FileOutputStream(file);
            int read = inputStream.read(buffer);
            while (read != -1) {
                fileOutputStream.write(buffer, 0, read);
                read = inputStream.read(buffer);

                DownloadListener listener = this.listener;
                if (listener != null) {
                    ResourceDownloader.DownloadHandler handler = (ResourceDownloader.DownloadHandler) listener;
                }
            }
            fileOutputStream.flush();

            DownloadListener listener = this.listener;
            if (listener != null) {
                String filePath = file.getAbsolutePath();
                i.a((Object) filePath, "file.absolutePath");
                ((ResourceDownloader.DownloadHandler) listener).onDownloadSuccess(filePath);
            }
            LogInternal.i("DownloadUtil", "download success, url:" + url + " , path:" + file.getAbsolutePath());
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        } catch (Exception e) {
            LogInternal.i("DownloadUtil", "download fail, url:" + url);
            DownloadListener listener = this.listener;
            if (listener != null) {
                ResourceDownloader.DownloadHandler handler = (ResourceDownloader.DownloadHandler) listener;
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Throwable th) {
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
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
