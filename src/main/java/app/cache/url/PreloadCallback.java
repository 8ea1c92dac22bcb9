package app.cache.url;

import com.uc.sdk.supercache.bundle.PreloadRecord;
import com.uc.sdk.supercache.bundle.ResponseRecord;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import y.c0_2;
import y.g0;
import y.h0;
import y.v_2;

/**
 * Completes preload requests. The listener is notified through a Runnable handed to t.a.u.a.a.a().
 * The failure path passes true and the success path passes false.
 */
public final class PreloadCallback implements y.g {
    public final PreloadCache listener;

    public PreloadCallback(PreloadCache preloadCache) {
        this.listener = preloadCache;
    }

    @Override
    public void a(y.f call, IOException iOException) {
        if (call == null) {
            Intrinsics.throwParameterIsNullException("call");
            throw null;
        } else if (iOException != null) {
            // The request tag carries the preload record
            Object tag = Object.class.cast(((c0_2) call).d.f_2.get(Object.class));
            // A request without a PreloadRecord tag is ignored, so its failure never reaches the
            // listener.
            if (tag instanceof PreloadRecord) {
                t.a.u.a.a.a().a(new Runnable() {
                    @Override
                    public final void run() {
                        PreloadCallback.this.listener.onPreloadFinished((PreloadRecord) tag, true);
                    }
                });
            }
        } else {
            Intrinsics.throwParameterIsNullException("e");
            throw null;
        }
    }

    @Override
    public void a(y.f call, g0 response) {
        if (call == null) {
            Intrinsics.throwParameterIsNullException("call");
            throw null;
        } else if (response != null) {
            // Found the same way as on the failure path. Untagged responses are dropped silently.
            Object tag = Object.class.cast(((c0_2) call).d.f_2.get(Object.class));
            if (tag instanceof PreloadRecord) {
                PreloadRecord preloadRecord = (PreloadRecord) tag;
                ResponseRecord responseRecord = preloadRecord.responseRecord;
                responseRecord.statusCode = response.e_3;
                responseRecord.reasonPhrase = response.d;
                v_2 headers = response.g;
                // A fresh map replaces any headers the record already held.
                responseRecord.responseHeaders = new HashMap<>();
                for (String name : headers.c()) {
                    Map<String, String> responseHeaders = preloadRecord.responseRecord.responseHeaders;
                    Intrinsics.checkExpressionValueIsNotNull(responseHeaders, "preloadRecord.responseRecord.responseHeaders");
                    responseHeaders.put(name, headers.a(name));
                }
                // Status, reason and headers are already written at this point. If reading the
                // body throws IOException, the record keeps them but the listener is never called.
                try {
                    ResponseRecord responseRecord2 = ((PreloadRecord) tag).responseRecord;
                    h0 body = response.h_3;
                    if (body != null) {
                        // The whole body is read into memory before the listener is notified.
                        responseRecord2.data = body.a();
                        t.a.u.a.a.a().a(new Runnable() {
                            @Override
                            public final void run() {
                                PreloadCallback.this.listener.onPreloadFinished((PreloadRecord) tag, false);
                            }
                        });
                        return;
                    }
                    // A response without a body throws here. This is not an IOException, so it
                    // escapes the catch below.
                    Intrinsics.throwNpe();
                    throw null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Intrinsics.throwParameterIsNullException("response");
            throw null;
        }
    }
}
