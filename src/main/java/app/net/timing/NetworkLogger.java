/*
 * Sends each line from OkHttp's HttpLoggingInterceptor to the debug log under the networklog tag;
 * a null message fails the Kotlin null check.
 */
package app.net.timing;

import com.uc.sdk.ulog.LogInternal;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkLogger implements okhttp3.logging.HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        if (message != null) {
            LogInternal.d("networklog", message);
        } else {
            Intrinsics.checkNotNullParameter(message, "message");
            throw null;
        }
    }
}
