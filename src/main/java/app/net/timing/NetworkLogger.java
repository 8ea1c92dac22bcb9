package app.net.timing;

import com.uc.sdk.ulog.LogInternal;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkLogger implements okhttp3.logging.HttpLoggingInterceptor.Logger {
    @Override
    public void log(String str) {
        if (str != null) {
            LogInternal.d("networklog", str);
        } else {
            Intrinsics.checkNotNullParameter(str, "message");
            throw null;
        }
    }
}
