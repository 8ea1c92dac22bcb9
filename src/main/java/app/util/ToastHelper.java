/*
 * Shows short text messages from any thread by posting the work to a main-looper Handler, where
 * the single Companion object keeps the toast now on screen. Each posted show first cancels that
 * toast, so a quick run of calls leaves only the newest text visible. The static show overloads
 * and the three Companion, INSTANCE and instance fields all reach the same object, so they share
 * that one current toast.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Shows one toast at a time (a new one replaces the last), from any thread. */
public final class ToastHelper {

    /**
     * Holds the only mutable state; reads and writes of current happen in clear and in the posted
     * Runnable, which run on the main thread when clear is called there.
     */
    public static final class Companion {
        private Toast current;
        private final Handler handler = new Handler(Looper.getMainLooper());

        Companion() {
        }

        public void showToast(final Context context, final CharSequence text, final int duration) {
            // Null or empty text returns before anything is posted, so the toast already on screen
            // stays.
            if (text == null || text.length() == 0) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Cancelling before making the new toast is what keeps at most one toast from
                    // this class showing.
                    clear();
                    // With no caller context the application-wide context is used; if that is also
                    // null, nothing is shown.
                    Context ctx = context != null ? context.getApplicationContext() : ApplicationContext.get();
                    if (ctx == null) {
                        return;
                    }
                    // Any duration other than LENGTH_LONG, for example 0 or 5000, becomes
                    // LENGTH_SHORT.
                    current = Toast.makeText(ctx, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                    current.show();
                }
            });
        }

        public void show(CharSequence text) {
            showToast(null, text, Toast.LENGTH_SHORT);
        }

        /** Cancels the toast on screen. */
        public void clear() {
            if (current != null) {
                current.cancel();
                current = null;
            }
        }
    }

    public static final Companion Companion = new Companion();
    public static final Companion INSTANCE = Companion;
    public static final Companion instance = Companion;

    private ToastHelper() {
    }

    public static void show(CharSequence text) {
        Companion.show(text);
    }

    public static void show(Context context, CharSequence text, int duration) {
        Companion.showToast(context, text, duration);
    }

    public static void show(int resId) {
        Context ctx = ApplicationContext.get();
        if (ctx != null) {
            Companion.show(ctx.getText(resId));
        }
    }

    /** Shows the string resId, or text when resId is not a resource (e.g. -1). */
    public static void show(int resId, CharSequence text) {
        Context ctx = ApplicationContext.get();
        // Ids of 0 or below, or a missing context, fall back to text; for example show(-1,
        // "Saved") shows "Saved".
        Companion.show(resId > 0 && ctx != null ? ctx.getText(resId) : text);
    }
}
