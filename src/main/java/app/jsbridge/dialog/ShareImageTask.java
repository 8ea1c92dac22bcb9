/*
 * Turns a base64 JPEG sent by the page into a file the share SDK can use. It decodes the text
 * after the data-URL prefix, writes it to a fixed name in the app cache directory, then points the
 * ShareData at that file. Sharing is posted to the main looper whether or not the write worked.
 */
package app.jsbridge.dialog;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

import app.jsbridge.api.JsRequest;
import app.util.ApplicationContext;
import com.garrovan.business.reader.jsapi.BizJSApiHandler;
import com.uc.sdk.ulog.LogInternal;

import kotlin.jvm.internal.Ref;

/**
 * Writes a page's "data:image/jpeg;base64," share image to a cache file, sets it as the share's file,
 * then shares on the main thread. A broken image is shared without the file.
 */
public final class ShareImageTask implements Runnable {
    public final String imageData;
    public final BizJSApiHandler handler;
    public final Ref.BooleanRef handled;
    public final BizJSApiHandler.ShareData shareData;
    public final JsRequest request;
    public final JsShareCallback callback;

    public ShareImageTask(String imageData, BizJSApiHandler handler, Ref.BooleanRef handled,
                          BizJSApiHandler.ShareData shareData, JsRequest request, JsShareCallback callback) {
        this.imageData = imageData;
        this.handler = handler;
        this.handled = handled;
        this.shareData = shareData;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The prefix is cut by length without checking it is present. A shorter string throws,
            // and so does invalid base64; either one lands in the catch below.
            byte[] bytes = Base64.decode(imageData.substring("data:image/jpeg;base64,".length()), Base64.DEFAULT);
            // Because the file name is fixed, each share overwrites the previous image.
            File file = new File(ApplicationContext.get().getCacheDir(), "share_image.jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            // These fields are set only after a successful write, so a failed decode or write
            // leaves the share data exactly as the page sent it.
            shareData.getData().filePath = file.getAbsolutePath();
            shareData.getData().shareType = "image/jpeg";
        } catch (Exception e) {
            LogInternal.e("JSBridgeService", "share image: " + e);
        }
        // performShare is posted rather than called directly so that the share UI starts on the
        // main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.performShare(shareData, request, callback);
            }
        });
    }
}
