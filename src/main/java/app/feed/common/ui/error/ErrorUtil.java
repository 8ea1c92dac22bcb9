package app.feed.common.ui.error;

import android.text.TextUtils;

import com.garrovan.id.R;

import app.util.ToastHelper;

/** Reports a failed load over a list that already shows content: a toast with the server's message. */
public final class ErrorUtil {

    private ErrorUtil() {
    }

    public static void showError(int errorCode, String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            ToastHelper.show(R.string.failed_to_connect_server);
        } else {
            ToastHelper.show(errorMsg);
        }
    }
}
