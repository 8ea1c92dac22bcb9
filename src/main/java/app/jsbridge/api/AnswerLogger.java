/*
 * Logs each JavaScript evaluation result under JSBridgeService; the shared INSTANCE serves any
 * caller. A non-String value fails the cast.
 */
package app.jsbridge.api;

import android.webkit.ValueCallback;

import com.uc.sdk.ulog.LogInternal;

public final class AnswerLogger<T> implements ValueCallback {
    public static final AnswerLogger INSTANCE = new AnswerLogger<>();

    @Override
    public void onReceiveValue(Object value) {
        LogInternal.d("JSBridgeService", "callback answer: %s", (String) value);
    }
}
