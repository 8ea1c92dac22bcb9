/*
 * Turns a string into an ARouter navigation and runs it. open() sorts the url into one of three
 * cases (a path, an intent url, or a web url), builds a Postcard with a copy of the caller's
 * extras plus any case-specific keys, and hands it to the private navigate(). The many public
 * overloads and route/navigate aliases all funnel into the six-argument open() or into navigate().
 * A null context is allowed throughout, and a failure at any step is logged and reported as false
 * rather than thrown.
 */
package app.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.uc.sdk.ulog.LogInternal;

import app.host.FragmentLauncher;
import app.util.SystemUtil;

/**
 * Opens a url or an ARouter path. A path ("/x/y") goes to its route; an http(s) url opens in the
 * web reader (/reader/open, or /reader/third/open for third-party pages) with the url under "url";
 * an "intent://" url goes to the route of its "router" extra, with its other extras. A route that
 * is a Fragment is shown in its host activity.
 */
public final class UrlRouter {
    private static final String TAG = "UrlRouter";
    public static final String READER = "/reader/open";
    public static final String READER_THIRD = "/reader/third/open";

    private UrlRouter() {
    }

    /**
     * @param immersive open the web reader translucent ("ims" = "1")
     * @param others    open the web reader for third-party pages
     */
    public static boolean open(String url, Context context, boolean immersive, boolean others, Bundle extras, NavigationCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The caller's Bundle is copied, so keys added below (url, ims, intent extras) never leak
        // back into it; a null extras becomes an empty Bundle.
        Bundle args = extras == null ? new Bundle() : new Bundle(extras);
        String path;
        if (url.startsWith("/")) {
            path = url;
        } else if (url.startsWith("intent://")) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                Bundle intentExtras = intent.getExtras();
                // The intent url must carry a non-empty "router" extra naming the route, otherwise
                // nothing opens and the result is false.
                path = intentExtras == null ? null : intentExtras.getString("router");
                if (TextUtils.isEmpty(path)) {
                    return false;
                }
                // Intent extras are added after the caller's extras, so on a shared key the
                // intent's value wins; the "router" key itself is also passed on.
                args.putAll(intentExtras);
            } catch (Exception e) {
                LogInternal.e(TAG, "bad intent url " + url);
                return false;
            }
        } else {
            String scheme = Uri.parse(url).getScheme();
            if (scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                LogInternal.w(TAG, "unsupported url " + url);
                return false;
            }
            path = others ? READER_THIRD : READER;
            args.putString("url", url);
            if (immersive) {
                args.putString("ims", "1");
            }
        }
        // The route's own Postcard receives all the collected args at once through with().
        return navigate(ARouter.getInstance().build(path).with(args), context, callback);
    }

    public static boolean open(String url, Context context, boolean immersive, boolean others, Bundle extras) {
        return open(url, context, immersive, others, extras, null);
    }

    /** The defaulted form: mask bits mark the arguments left at their defaults (null). */
    public static boolean open$default(String url, Context context, boolean immersive, boolean others, Bundle extras, NavigationCallback callback, int mask) {
        // mask is not read; every argument, null or not, is passed on as given.
        return open(url, context, immersive, others, extras, callback);
    }

    public static boolean open(String url, Context context, boolean immersive, boolean others, Bundle extras, NavigationCallback callback, int mask) {
        return open(url, context, immersive, others, extras, callback);
    }

    public static boolean open(String url, Context context, Bundle extras) {
        return open(url, context, false, false, extras, null);
    }

    public static boolean open$default(String url, Context context, Bundle extras, int mask) {
        return open(url, context, extras);
    }

    public static boolean open(String url, Context context, Bundle extras, int mask) {
        return open(url, context, extras);
    }

    public static boolean open(String url) {
        // Passes a null context and no extras, so the url is opened with both reader flags off.
        return open(url, null, null);
    }

    public static boolean open(Postcard postcard, Context context) {
        return navigate(postcard, context, null);
    }

    public static boolean openWithFlags(String url, Context context, boolean immersive, boolean others) {
        return open(url, context, immersive, others, null, null);
    }

    public static boolean route(String url) {
        return open(url);
    }

    public static boolean route(String url, Context context, Bundle extras, int mask) {
        return open(url, context, extras);
    }

    public static boolean route(String url, Context context, boolean immersive, boolean others) {
        return open(url, context, immersive, others, null, null);
    }

    public static boolean navigate(String path, Context context, Bundle extras) {
        return open(path, context, extras);
    }

    public static boolean navigate(String path, Context context, Bundle extras, int mask) {
        return open(path, context, extras);
    }

    public static boolean navigate(Postcard postcard, Context context) {
        return navigate(postcard, context, null);
    }

    /**
     * Returns true whenever navigation throws nothing, including when the result is not a
     * Fragment; false only when an exception is caught.
     */
    private static boolean navigate(Postcard postcard, Context context, NavigationCallback callback) {
        try {
            // For a Fragment route, navigation returns a Fragment instance instead of starting
            // anything, so it has to be shown by hand below.
            Object target = postcard.navigation(context, callback);
            if (target instanceof Fragment) {
                Fragment fragment = (Fragment) target;
                // Only the fragment's class and the Postcard's extras are passed on, so the
                // instance created by navigation is not reused; a null context falls back to the
                // application context.
                FragmentLauncher.Companion.startFragment(context != null ? context : SystemUtil.appContext,
                        fragment.getClass(), postcard.getExtras(), -1);
            }
            return true;
        } catch (Exception e) {
            LogInternal.e(TAG, "navigation failed: " + postcard.getPath() + " " + e);
            return false;
        }
    }
}
