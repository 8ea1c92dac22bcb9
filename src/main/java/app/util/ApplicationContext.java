package app.util;

import android.content.Context;

/** Holds the application context; set once at start by init. */
public final class ApplicationContext {
    public static Context context;
    public static Context appContext;

    private ApplicationContext() {
    }

    /** Called by the Application at start; also fills SystemUtil's context. */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        appContext = context;
        SystemUtil.init(context);
    }

    public static Context get() {
        return context;
    }

    public static String appendQueryParam(String url, String keyValue) {
        return SystemUtil.appendQueryParam(url, keyValue);
    }
}
