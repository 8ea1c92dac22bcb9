/*
 * Fills a preload record from an OkHttp response and reports completion to a PreloadCache. The
 * PreloadRecord travels as the request tag. Calls whose tag is anything else are ignored in both
 * callbacks, and the cache is not notified for them. On a response, the status, reason and headers
 * are copied into the record's ResponseRecord, then the body bytes, before finishLoading is
 * scheduled.
 */
package app.cache.url;

import app.bundle.cache.PreloadCache;
import com.uc.sdk.supercache.bundle.PreloadRecord;
import com.uc.sdk.supercache.bundle.ResponseRecord;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Headers;

/**
 * Completes preload requests. The listener is notified through a Runnable handed to io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
 * The failure path passes true and the success path passes false.
 */
public final class PreloadCallback implements okhttp3.Callback {
    /**
     * The cache whose finishLoading receives each tagged record.
     */
    public final PreloadCache listener;

    public PreloadCallback(PreloadCache preloadCache) {
        this.listener = preloadCache;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(call, "call");
            throw null;
        } else if (e != null) {
            // The request tag carries the preload record
            Object tag = call.request().tag();
            if (tag instanceof PreloadRecord) {
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public final void run() {
                        PreloadCallback.this.listener.finishLoading((PreloadRecord) tag, true);
                    }
                });
            }
        } else {
            Intrinsics.checkNotNullParameter(e, "e");
            throw null;
        }
    }

    @Override
    public void onResponse(okhttp3.Call call, Response response) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(call, "call");
            throw null;
        } else if (response != null) {
            Object tag = call.request().tag();
            if (tag instanceof PreloadRecord) {
                PreloadRecord preloadRecord = (PreloadRecord) tag;
                ResponseRecord responseRecord = preloadRecord.responseRecord;
                responseRecord.statusCode = response.code();
                responseRecord.reasonPhrase = response.message();
                Headers headers = response.headers();
                // A fresh map replaces any headers the record already held. For a name that
                // appears more than once, headers.get returns only the last value, so two
                // Set-Cookie lines keep only the second.
                responseRecord.responseHeaders = new HashMap<>();
                for (String name : headers.names()) {
                    Map<String, String> responseHeaders = preloadRecord.responseRecord.responseHeaders;
                    Intrinsics.checkExpressionValueIsNotNull(responseHeaders, "preloadRecord.responseRecord.responseHeaders");
                    responseHeaders.put(name, headers.get(name));
                }
                // Status, reason and headers are already written at this point. If reading the
                // body throws IOException, the record keeps them and the listener is told of the failure.
                try {
                    ResponseRecord responseRecord2 = ((PreloadRecord) tag).responseRecord;
                    ResponseBody body = response.body();
                    if (body != null) {
                        // bytes() reads the whole body into memory. A null body reaches the Kotlin
                        // null-pointer throw below, which the IOException catch does not handle,
                        // so no notification is scheduled then.
                        responseRecord2.data = body.bytes();
                        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public final void run() {
                                PreloadCallback.this.listener.finishLoading((PreloadRecord) tag, false);
                            }
                        });
                        // Returning here skips the failure notification, so a successful read
                        // reports false and nothing else.
                        return;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                } catch (IOException e) {
                    e.printStackTrace();
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public final void run() {
                            PreloadCallback.this.listener.finishLoading((PreloadRecord) tag, true);
                        }
                    });
                }
            }
        } else {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }
    }
}
