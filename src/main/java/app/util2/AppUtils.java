/*
 * Static helpers used across the app: logging, preferences, URL and query handling, package and
 * network info, file I/O, RxJava subscription shortcuts, and view and image binding. Some results
 * are cached in static fields on first success (application, packageName, versionName,
 * versionCode) and reused after that. The preference helpers all share one preferences file, read
 * through the context held by SpacexContext. The file helpers build on each other: unzip and
 * readBytes copy through copyStream, writeFileAtomically swaps files through renameFile and
 * deleteFile, and deleteFile calls deleteRecursively; each stream is released with closeQuietly.
 * The image and visibility helpers act directly on the views passed in and must run on the main
 * thread.
 */
package app.util2;

import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;
import com.taobao.ju.track.JTrack;
import com.uc.sdk.supercache.bundle.BundleInfo;
import com.uc.sdk.supercache.bundle.FileInfo;
import com.uc.sdk.ulog.LogInternal;
import com.uc.spacex.model.experiment.ExperimentResponseData;
import com.garrovan.model.entity.Extra;
import com.garrovan.model.entity.Image;

import analytics.util.AnalyticsLog;
import analytics.util.HashUtil;
import app.attr.config.Config2;
import app.attr.core.AlibabaSigner;
import app.attr.core.TaobaoSigner;
import app.attr.core.Signer;
import app.attr.tracking.AttrManager;
import app.config.ConfigReader;
import app.core.params.ParamsBuilder;
import app.device.DeviceInfo;
import app.experiment.ExperimentCallback;
import com.garrovan.id.R;
import app.image.listener.AlphaResetListener;
import app.image.listener.DrawableBoundsHelper;
import app.image.listener.HideOnEndListener;
import app.image.listener.ImageLoadRunnable;
import app.image.loader.ImageLoader;
import app.http.HttpMethod;
import app.http.HttpRequest;
import app.ui.click.ThrottledClickListener;
import app.util.ApplicationContext;
import app.util.SystemUtil;
import app.util2.codec.ByteEncoder;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.load.Transformation;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableScalarXMap;
import io.reactivex.internal.util.AtomicThrowable;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.plugins.RxJavaPlugins;
import kotlin.text.StringsKt;
import spacex.SpacexContext;
import spacex.experiment.ExperimentSource;
import spacex.util.SpacexLog;
import spacex.util.params.ExperimentParams;
import base.util.SharedPrefsUtils;
import com.ut.mini.ActivityLifecycleDispatcher;
import com.ut.mini.ActivityLifecycleListener;
import com.ut.mini.ErrorInfo;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.UserTrackPlugin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import junit.framework.Assert;

public class AppUtils {
    /**
     * Filled in lazily by getApplication while holding the class lock. It stays null until a
     * reflective lookup succeeds.
     */
    public static Application application;
    /**
     * Caches filled by getPackageName, getAppVersionName and getAppVersionCode. versionCode is
     * fetched again while it is null or not positive.
     */
    public static String packageName;
    public static String versionName;
    public static Long versionCode;
    public static volatile Function<Callable<Scheduler>, Scheduler> callableMapper;
    public static volatile Function<Scheduler, Scheduler> schedulerMapper;

    /**
     * Every preference helper below passes the same fixed file name through here. Each caller
     * first checks that SpacexContext holds a context.
     */
    public static SharedPreferences getPrefs(String name) {
        return SharedPrefsUtils.get(SpacexContext.getInstance().getContext(), name);
    }

    public static final String pageName(Object page) {
        return getCurrentPageName(page);
    }

    /**
     * Only the page-hit helper's current page is read; the argument is ignored. So
     * pageName(anything) and getCurrentPageName(anything) return the same string, and a null name
     * becomes "page_unknown".
     */
    public static final String getCurrentPageName(Object page) {
        UTPageHitHelper helper = UTPageHitHelper.getInstance();
        String pageName = helper.getCurrentPageName();
        return pageName != null ? pageName : "page_unknown";
    }

    public static String stripQueryAndFragment(String url) {
        if (!TextUtils.isEmpty(url)) {
            // With no colon, indexOf returns -1, and a search that starts at -1 starts at index 0,
            // so the whole string is scanned.
            int colonIndex = url.indexOf(':');
            int queryIndex = url.indexOf('?', colonIndex);
            int fragmentIndex = url.indexOf('#', colonIndex);
            if (queryIndex >= 0 || fragmentIndex >= 0) {
                return url.substring(0, (queryIndex < 0 || fragmentIndex < 0) ? Math.max(queryIndex, fragmentIndex) : Math.min(queryIndex, fragmentIndex));
            }
            return url;
        }
        return url;
    }

    /**
     * Builds an ErrorInfo with a short error name, the stack trace joined into one line, and a
     * digest of that text. A null throwable returns null.
     */
    public static ErrorInfo toErrorInfo(Throwable throwable) {
        if (throwable != null) {
            ErrorInfo errorInfo = new ErrorInfo();
            // The name and the empty-trace check use the direct cause, when there is one. The
            // printed trace comes from the outer throwable, and that trace includes its "Caused
            // by" section.
            Throwable cause = throwable.getCause();
            if (cause == null) {
                cause = throwable;
            }
            StackTraceElement[] stackTrace = cause.getStackTrace();
            // If the cause has no stack frames, an ErrorInfo is still returned, but name,
            // stackTrace and digest are left unset.
            if (stackTrace.length > 0 && stackTrace[0] != null) {
                String errorName = cause.toString();
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                String stackText;
                try {
                    throwable.printStackTrace(printWriter);
                    stackText = stringWriter.toString();
                } catch (Exception e) {
                    stackText = "";
                } finally {
                    try {
                        printWriter.close();
                        stringWriter.close();
                    } catch (Exception ignored) {
                    }
                }
                // A "}:" marker keeps the trimmed text after it. Otherwise the name is cut at the
                // first colon, so "java.lang.IllegalStateException: boom" becomes
                // "java.lang.IllegalStateException". A colon at index 0 leaves the text as it is.
                int braceIndex = errorName.indexOf("}:");
                if (braceIndex > 0) {
                    errorName = errorName.substring(braceIndex + 2).trim();
                } else {
                    int colonIndex = errorName.indexOf(":");
                    if (colonIndex > 0) {
                        errorName = errorName.substring(0, colonIndex);
                    }
                }
                errorInfo.name = errorName;
                if (!TextUtils.isEmpty(stackText)) {
                    // Newlines become "++" so the whole trace fits on one line; "a\n\tat b"
                    // becomes "a++\tat b".
                    stackText = stackText.replaceAll("\n", "++");
                }
                errorInfo.stackTrace = stackText;
                // The digest is computed from the joined text, so two identical traces give the
                // same digest.
                errorInfo.digest = HashUtil.hash(stackText.getBytes());
                if (!stackText.contains("com.taobao.statistic") && !stackText.contains("com.ut")) {
                    stackText.contains("org.usertrack");
                }
            }
            return errorInfo;
        }
        return null;
    }

    /**
     * Missing bundle entries fall back to defaults: reco_id to "", and reco_type and reco_tm to
     * -1. The extra map always starts empty.
     */
    public static final Extra toExtra(ParamsBuilder paramsBuilder) {
        String recoId = paramsBuilder.bundle.getString("reco_id");
        if (recoId == null) {
            recoId = "";
        }
        return new Extra(recoId, paramsBuilder.bundle.getInt("reco_type", -1), paramsBuilder.bundle.getLong("reco_tm", -1), new java.util.HashMap<String, String>());
    }

    /**
     * The message is formatted only when args are given, so a '%' in a message without args prints
     * as is.
     */
    public static void logError(String tag, String format, Object... args) {
        // Nothing is logged or formatted unless Config2.debugLog is set. The same switch gates
        // logWarn and logInfo.
        if (Config2.debugLog) {
            if (args.length > 0) {
                format = String.format(format, args);
            }
            Log.println(Log.ERROR, tag, format);
        }
    }

    /**
     * The default state COMPONENT_ENABLED_STATE_DEFAULT also counts as enabled, and
     * any exception reports false.
     */
    public static boolean isComponentEnabled(Context context, ComponentName componentName) {
        boolean enabled = false;
        try {
            // Only COMPONENT_ENABLED_STATE_DISABLED counts as disabled. The user-disabled states
            // also pass this comparison and report true.
            if (context.getPackageManager().getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                enabled = true;
            }
        } catch (Exception ignored) {
        }
        return enabled;
    }

    /**
     * Passing true sets the state to ENABLED explicitly, never back to DEFAULT, so the manifest's
     * own enabled flag no longer applies afterwards.
     */
    public static void setComponentEnabled(Context context, ComponentName componentName, boolean enabled) {
        int state;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (enabled) {
                state = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
            } else {
                state = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            }
            // DONT_KILL_APP keeps the app running. Failures are swallowed.
            packageManager.setComponentEnabledSetting(componentName, state, PackageManager.DONT_KILL_APP);
        } catch (Exception ignored) {
        }
    }

    // Reads the application instance from ActivityThread via reflection.
    public static Application getApplication() {
        Object result;
        // The class lock means only one thread runs the reflective lookup at a time, and every
        // caller sees the same cached instance.
        synchronized (AppUtils.class) {
            if (application == null) {
                Application found = null;
                try {
                    Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                    Method declaredMethod = activityThreadClass.getDeclaredMethod("currentActivityThread", new Class[0]);
                    Field declaredField = activityThreadClass.getDeclaredField("mInitialApplication");
                    declaredField.setAccessible(true);
                    found = (Application) declaredField.get(declaredMethod.invoke(null, new Object[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When reflection fails, found is still null. application then stays null, and the
                // next call tries the lookup again.
                application = found;
            }
            result = application;
        }
        return (Application) result;
    }

    public static boolean getBooleanPref(String key, boolean defaultValue) {
        if (SpacexContext.getInstance().getContext() != null) {
            // Only the fixed file name is used here. If the key holds a value of another type,
            // getBoolean throws ClassCastException; the error is logged and the default is
            // returned. Without a SpacexContext context, the default is returned unread.
            SharedPreferences preferences = getPrefs("915CFF6099DD0D5DDCBE98F54AB3C001");
            try {
                defaultValue = preferences.getBoolean(key, defaultValue);
            } catch (ClassCastException e) {
                SpacexLog.error("Spacex", e.getMessage(), e);
            }
        }
        return defaultValue;
    }

    public static String getStringPref(String key, String defaultValue) {
        if (SpacexContext.getInstance().getContext() != null) {
            // Reads the same preferences file as getBooleanPref, with the same ClassCastException
            // fallback to defaultValue.
            SharedPreferences preferences = getPrefs("915CFF6099DD0D5DDCBE98F54AB3C001");
            try {
                defaultValue = preferences.getString(key, defaultValue);
            } catch (ClassCastException e) {
                SpacexLog.error("Spacex", e.getMessage(), e);
            }
        }
        return defaultValue;
    }

    public static void putStringPref(String key, String value) {
        if (SpacexContext.getInstance().getContext() != null) {
            // apply() writes to disk asynchronously. When SpacexContext has no context, the value
            // is dropped without any error.
            SharedPreferences.Editor editor = getPrefs("915CFF6099DD0D5DDCBE98F54AB3C001").edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    public static void logWarn(String tag, String format, Object... args) {
        if (Config2.debugLog) {
            // Same gating and formatting rules as logError, printed at WARN priority.
            int priority = Log.WARN;
            if (args.length > 0) {
                format = String.format(format, args);
            }
            Log.println(priority, tag, format);
        }
    }

    public static void logInfo(String tag, String format, Object... args) {
        if (Config2.debugLog) {
            // Printed at DEBUG priority, not INFO.
            int priority = Log.DEBUG;
            if (args.length > 0) {
                format = String.format(format, args);
            }
            Log.println(priority, tag, format);
        }
    }

    public static String getDeviceId(Context context) {
        // The context argument is not used. A null, empty or whitespace-only id becomes a fixed
        // string of 24 'f' characters, so callers never get null.
        String deviceId = DeviceInfo.getDeviceId();
        if (deviceId == null || deviceId.trim().isEmpty()) {
            return "ffffffffffffffffffffffff";
        }
        return deviceId;
    }

    public static String today() {
        // A new formatter is made on each call, so there is no shared formatter state between
        // threads. The date follows the default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }

    /**
     * A null map gives "", but a map with no "Referer" key gives null. The lookup is
     * case-sensitive, so a "referer" entry is not found.
     */
    public static String getReferer(Map<String, String> map) {
        if (map != null) {
            return map.get("Referer");
        }
        return "";
    }

    public static final String getUploadHost(ConfigReader.Companion config) {
        // The default host is used when the config has no "upload_url" entry. The two methods
        // below follow the same pattern with their own keys.
        return config.get("upload_url", "http://upload.shop.example");
    }

    public static final String getInteractHost(ConfigReader.Companion config) {
        return config.get("interact_url", "http://interact.video.example");
    }

    public static final String getMsgboxHost(ConfigReader.Companion config) {
        return config.get("msgbox_url", "https://iflow.video.example");
    }

    /**
     * Type 2 builds the signer that takes only first; type 3 builds the one that also takes
     * second. Any other type returns null, so callers must check the result.
     */
    public static Signer createCacheManager(Context context, int type, String first, String second) {
        if (type == 2) {
            return new TaobaoSigner(context, first);
        }
        if (type != 3) {
            return null;
        }
        return new AlibabaSigner(context, first, second);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void registerCallback(ActivityLifecycleListener listener) {
        // A null listener is ignored instead of being registered.
        if (listener != null) {
            ActivityLifecycleDispatcher.getInstance().register(listener);
        }
    }

    /**
     * Uri decodes the names and values. A name that repeats keeps only its first value, because
     * getQueryParameter returns the first match. Null or empty input gives an empty map.
     */
    public static Map<String, String> parseQueryParams(String url) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                hashMap.put(name, uri.getQueryParameter(name));
            }
        }
        return hashMap;
    }

    public static String appendUrlParams(String url, Map<String, String> map) {
        if (!SystemUtil.isEmpty(url) && map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!SystemUtil.isEmpty(url) && !SystemUtil.isEmpty(key)) {
                    // The key must follow '?' or '&' to match, so key "id" does not match "uid=5".
                    // Pattern.quote makes regex characters in the key match literally.
                    if (Pattern.compile("[?&]" + Pattern.quote(key) + "=").matcher(url).find()) {
                        if (!SystemUtil.isEmpty(url) && !SystemUtil.isEmpty(key)) {
                            // The lookbehind keeps the '?' or '&' in place and replaces "key="
                            // plus its value up to the next '&'. Every occurrence of the key is
                            // replaced. quoteReplacement keeps '$' and '\' in the value literal;
                            // the value is not URL-encoded.
                            url = url.replaceAll("(?<=[?&])(" + Pattern.quote(key) + "=[^&]*)", Matcher.quoteReplacement(key + "=" + value));
                        }
                    } else {
                        StringBuilder sb = new StringBuilder(url);
                        // Uses '&' if the URL already has a '?', otherwise '?'. Each appended key
                        // makes the next one use '&'.
                        if (url.contains("?")) {
                            sb.append("&");
                        } else {
                            sb.append("?");
                        }
                        url = sb.append(key).append("=").append(value).toString();
                    }
                }
            }
        }
        return url;
    }

    public static String getPackageName() {
        // Fetched once, after the application context exists. Until then, this returns null.
        if (packageName == null && ApplicationContext.get() != null) {
            packageName = ApplicationContext.get().getPackageName();
        }
        return packageName;
    }

    public static String getAppVersionName() {
        // A successful lookup is cached. NameNotFoundException leaves versionName null, so the
        // next call tries again.
        if (versionName == null) {
            try {
                PackageManager packageManager = ApplicationContext.get().getPackageManager();
                if (packageManager != null) {
                    versionName = packageManager.getPackageInfo(getPackageName(), 0).versionName;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return versionName;
    }

    public static long getAppVersionCode() {
        PackageInfo packageInfo;
        Long cached = versionCode;
        // Also fetched again when the cached value is 0 or negative.
        if (cached == null || cached.longValue() <= 0) {
            try {
                PackageManager packageManager = ApplicationContext.get().getPackageManager();
                if (packageManager != null) {
                    // From API 28 on, getLongVersionCode also carries versionCodeMajor in its
                    // upper 32 bits. Older releases only have the int versionCode.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                        versionCode = Long.valueOf(packageInfo.getLongVersionCode());
                    } else {
                        packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                        versionCode = Long.valueOf((long) packageInfo.versionCode);
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return versionCode.longValue();
    }

    public static HttpRequest buildExperimentRequest(Map<String, String> map) {
        Map<String, String> hashMap;
        // The caller's map is copied, not changed. The three keys added next overwrite any caller
        // entries with the same names.
        if (map == null || map.size() <= 0) {
            hashMap = new HashMap<>();
        } else {
            hashMap = new HashMap<>(map);
        }
        hashMap.put("sdkVersion", "1.1.0-48117c8");
        hashMap.put("buildType", "release");
        hashMap.put("application", SpacexContext.getInstance().appId);
        String path = "bts";
        Assert.assertNotNull(path);
        HttpRequest request = new HttpRequest();
        // The URL is the relative path "bts", fetched with GET.
        request.url = path;
        request.method = HttpMethod.GET;
        Map<String, String> params = request.params;
        // request.params is created if missing, or cleared, so only the merged map ends up in it.
        if (params == null) {
            request.params = new HashMap<>();
        } else {
            params.clear();
        }
        request.params.putAll(hashMap);
        // Tells the HTTP layer which type to parse the response into.
        request.responseType = ExperimentResponseData.class;
        return request;
    }

    public static Map<String, String> getPageArgsFromActivity(Activity activity, Uri uri) {
        return JTrack.Page.getArgsMap(activity, uri);
    }

    public static Map<String, String> getPageArgsFromUri(String pageName, Uri uri) {
        return JTrack.Page.getArgsMap(pageName, uri);
    }

    public static String getPageName(String url) {
        return JTrack.Page.getPageName(url);
    }

    public static String getScheme(String url) {
        int schemeEnd;
        if (!TextUtils.isEmpty(url) && (schemeEnd = findSchemeEnd(url)) >= 0) {
            return url.substring(0, schemeEnd);
        }
        return "";
    }

    // Index of the ':' in "scheme://", or -1.
    public static int findSchemeEnd(String url) {
        int indexOf = url.indexOf(':');
        if (indexOf < 0 || url.length() <= indexOf + 2 || url.charAt(indexOf + 1) != '/' || url.charAt(indexOf + 2) != '/') {
            return -1;
        }
        return indexOf;
    }

    /**
     * Only Wi-Fi and mobile count as connected. Other transports such as
     * Ethernet return false.
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context logs a reminder and reports not connected, without throwing.
        if (context == null) {
            logError("Attr-1.3.6", "Please init first...", new Object[0]);
            return false;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    // An active, connected network of any other type, such as Ethernet or VPN,
                    // still returns false here.
                    return activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI || activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
                }
            }
        } catch (Exception e) {
            logWarn("Attr-1.3.6", "", e);
        }
        return false;
    }

    public static <T, U> Observable<U> flatMapSingle(T value, Function<? super T, ? extends ObservableSource<? extends U>> mapper) {
        // Wraps value in RxJava's scalar flat-map observable, which applies mapper to that single
        // value each time it is subscribed.
        return ObservableScalarXMap.scalarXMap(value, mapper);
    }

    public static Map<String, String> addCacheHeaders(Map<String, String> map) {
        // The same map is changed in place and returned. A null map is replaced by a new one.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("X-SuperCache-Version", "0.4.0-preload-beta5");
        map.put("X-SuperCache-Seq", "0c8f2be");
        return map;
    }

    public static Map<String, String> addBundleHeaders(Map<String, String> map, BundleInfo bundleInfo, FileInfo fileInfo) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (!(bundleInfo == null || fileInfo == null)) {
            // The bundle header holds "module, version", for example "home, 3". The file's own
            // headers are added afterwards, so they can overwrite these two entries. If either
            // info is null, no headers are added.
            map.put("X-SuperCache-Bundle", bundleInfo.module + ", " + bundleInfo.version);
            map.put("X-SuperCache-File", fileInfo.name);
            Map<String, String> headers = fileInfo.headers;
            if (headers != null) {
                map.putAll(headers);
            }
        }
        return map;
    }

    public static <T, R> R applyFunction(Function<T, R> function, T value) {
        try {
            // wrapOrThrow rethrows Errors as they are and wraps checked exceptions, so callers
            // only ever see unchecked throwables.
            return function.apply(value);
        } catch (Throwable th) {
            throw ExceptionHelper.wrapOrThrow(th);
        }
    }

    // Subscribes directly when the source is a scalar Callable; returns false otherwise.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T, R> boolean subscribeScalar(ObservableSource<T> source, Observer<? super R> observer, Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        if (source instanceof Callable) {
            ObservableSource mapped;
            try {
                // A scalar source's call() yields its single value, or null if the source is
                // empty; null completes the observer without calling mapper.
                Object value = ((Callable) source).call();
                if (value == null) {
                    EmptyDisposable.complete(observer);
                    return true;
                }
                // A null result from mapper fails the requireNonNull check and is delivered as
                // onError by the catch below.
                Object result = mapper.apply((T) value);
                ObjectHelper.requireNonNull(result, "The mapper returned a null ObservableSource");
                mapped = (ObservableSource) result;
            } catch (Throwable th) {
                // Fatal errors escape to the caller. All other failures go to the observer as
                // onError, and true is still returned.
                throwIfFatal(th);
                EmptyDisposable.error(th, observer);
                return true;
            }
            // If the mapped source is also scalar, its value is emitted directly, without a real
            // subscription.
            if (mapped instanceof Callable) {
                Object innerValue;
                try {
                    innerValue = ((Callable) mapped).call();
                } catch (Throwable th) {
                    throwIfFatal(th);
                    EmptyDisposable.error(th, observer);
                    return true;
                }
                if (innerValue == null) {
                    EmptyDisposable.complete(observer);
                    return true;
                }
                // onSubscribe runs before run(), so the observer holds the disposable before it
                // receives the value, followed by onComplete.
                ObservableScalarXMap.ScalarDisposable scalarDisposable = new ObservableScalarXMap.ScalarDisposable(observer, innerValue);
                observer.onSubscribe(scalarDisposable);
                scalarDisposable.run();
            } else {
                mapped.subscribe(observer);
            }
            return true;
        }
        // False tells the caller to subscribe in the usual way, because nothing has been delivered
        // yet.
        return false;
    }

    public static boolean fetchUmidToken() {
        // Runs only when the data store has no device id. Otherwise it returns true without
        // contacting the security component.
        if (AttrManager.Holder.INSTANCE.dataStore.hasNoDeviceId()) {
            Context context = ApplicationContext.get();
            String securityToken;
            try {
                IUMIDComponent umidComp = SecurityGuardManager.getInstance(context).getUMIDComp();
                // Initialization is synchronous and blocks the calling thread. Environment index 0
                // is used for both the init call and the token call.
                umidComp.initUMIDSync(0);
                securityToken = umidComp.getSecurityToken(0);
            } catch (SecException e) {
                logError("Attr-1.3.6", new StringBuilder("Wsg --- getUmidToken throw Excetion: ").append(e.getErrorCode()).toString(), new Object[0]);
                securityToken = null;
            }
            // A null token, or one equal to the fixed string compared here, counts as a failure.
            // In that case the token saved by an earlier success is used.
            if (securityToken == null || securityToken.equals("000000000000000000000000")) {
                Object savedValue = AttrManager.Holder.INSTANCE.settings.values.get("369a956b7ba53ade71b421e25026354d");
                String savedToken;
                if (savedValue != null) {
                    savedToken = (String) savedValue;
                } else {
                    savedToken = "";
                }
                // With neither a fresh nor a saved token, a failure event is logged and false is
                // returned. umidToken is not changed.
                if (TextUtils.isEmpty(savedToken)) {
                    AttrManager.Holder.INSTANCE.dataStore.logEvent("GET_UMIDTOKEN_FAIL", "Get umidToken fail. umidToken: " + securityToken, "info", false);
                    return false;
                }
                AttrManager.Holder.INSTANCE.dataStore.data.deviceInfo.umidToken = savedToken;
                AttrManager.Holder.INSTANCE.dataStore.logEvent("GET_UMIDTOKEN_SUCCESS", "Get umidToken success. umidToken: " + securityToken, "info", false);
                return true;
            }
            AttrManager.Holder.INSTANCE.dataStore.data.deviceInfo.umidToken = securityToken;
            AttrManager.Holder.INSTANCE.dataStore.logEvent("GET_UMIDTOKEN_SUCCESS", "Get umidToken success. umidToken: " + securityToken, "info", false);
            // The fresh token is saved under the same key that the fallback path reads, so later
            // failures can reuse it.
            AttrManager.Holder.INSTANCE.settings.put("369a956b7ba53ade71b421e25026354d", securityToken);
            return true;
        }
        return true;
    }

    public static void reportConnectRequest(long time, int code, String message) {
        // All reports share the singleton's params map. Six fields are set for each report, with
        // metamsg taken as given.
        ExperimentParams instance = ExperimentParams.Holder.getInstance();
        instance.params.put("ev_ct", "spacex");
        instance.params.put("ev_ac", "con_req");
        instance.params.put("time", String.valueOf(time));
        instance.params.put("metacode", String.valueOf(code));
        instance.params.put("metamsg", message);
        String netType = DeviceInfo.getNetworkClassName();
        instance.params.put("net", netType);
        SpacexLog.debug("Spacex", instance.params.toString());
        ExperimentSource experimentSource = instance.experimentSource;
        // With no experiment source, nothing is sent, but the map is still cleared below. The same
        // map object is passed to send.
        if (experimentSource != null) {
            HashMap<String, String> params = instance.params;
            ((ExperimentCallback) experimentSource).send(params);
        }
        // Clearing afterwards makes the next report start from an empty map.
        instance.params.clear();
    }

    /**
     * Extracts every entry of the archive at zipPath under targetDir. Each entry's resolved path
     * is checked against targetDir first.
     */
    public static void unzip(String zipPath, String targetDir) throws IOException {
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(zipPath));
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                String name = nextEntry.getName();
                // An entry whose name contains "../" is skipped, and extraction moves on to the
                // next entry.
                if (!name.contains("../")) {
                    File file = new File(targetDir, name);
                    File targetFile = new File(targetDir);
                    boolean insideTarget = false;
                    try {
                        String canonicalPath = file.getCanonicalPath();
                        String targetPath = targetFile.getCanonicalPath();
                        // The trailing separator keeps a sibling folder such as "/data/app2" from
                        // matching the prefix "/data/app".
                        if (!targetPath.endsWith(File.separator)) {
                            targetPath = targetPath + File.separator;
                        }
                        insideTarget = canonicalPath.startsWith(targetPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // An entry outside targetDir, or one whose path cannot be resolved, stops the
                    // whole extraction, so later entries are not written.
                    if (!insideTarget) {
                        break;
                    } else if (nextEntry.isDirectory()) {
                        new File(targetDir, name).mkdirs();
                    } else {
                        // Parent folders are created because a file entry can come before its
                        // directory entry, or have no directory entry at all.
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            // ZipInputStream reports end of stream at the end of the current
                            // entry, so this copies exactly one entry. Only the output file is
                            // closed here; the archive stream stays open for the next entry.
                            copyStream(zipInputStream, fileOutputStream, 4096);
                        } finally {
                            closeQuietly(fileOutputStream);
                        }
                    }
                }
            }
        } finally {
            closeQuietly(zipInputStream);
        }
    }

    public static void registerUserTrackPlugin(boolean registered) {
        // The caller says whether the plugin is already registered. When it is, registration is
        // skipped with a warning.
        if (registered) {
            AnalyticsLog.warn("UTAnalytics", "Has registered WVTBUserTrack plugin,not need to register again! ");
            return;
        }
        try {
            // Throwable is caught, so a failure to load or register the plugin is logged instead
            // of crashing the caller.
            WVPluginManager.registerPlugin("WVTBUserTrack", UserTrackPlugin.class, true);
            AnalyticsLog.info("UTAnalytics", "register WVTBUserTrack Success");
        } catch (Throwable th) {
            AnalyticsLog.error("UTAnalytics", "Exception", th.toString());
        }
    }

    // Writes to a temporary file, then renames it over pathPrefix + suffix.
    public static boolean writeFileAtomically(String pathPrefix, String suffix, byte[] header, byte[] data, int offset, int length, boolean sync) throws IOException {
        // Returns false without writing when either path part is empty or data is null.
        if (TextUtils.isEmpty(pathPrefix) || TextUtils.isEmpty(suffix) || data == null) {
            return false;
        }
        // The temporary name puts the current milliseconds between the two parts, for example
        // pathPrefix "/d/cfg" and suffix ".json" give "/d/cfg<millis>.json".
        File file = new File(pathPrefix + System.currentTimeMillis() + suffix);
        if (file.exists()) {
            file.delete();
        }
        if (!file.exists()) {
            try {
                File parentFile = file.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            if (header != null) {
                fileOutputStream.write(header);
            }
            // The header, if any, is written first, then length bytes of data starting at offset.
            // Write errors propagate as IOException after the stream is closed.
            fileOutputStream.write(data, offset, length);
            fileOutputStream.flush();
            // When sync is true, fd.sync() pushes the bytes to storage before the rename, so the
            // renamed file holds the complete data.
            if (sync) {
                FileDescriptor fd = fileOutputStream.getFD();
                if (fd != null) {
                    fd.sync();
                }
            }
        } finally {
            closeQuietly(fileOutputStream);
        }
        String targetPath = pathPrefix + suffix;
        // If the first rename fails, the current target is moved to pathPrefix + ".bak", after any
        // older backup is deleted, and the rename is tried once more. On success the backup is
        // deleted.
        if (!renameFile(file, targetPath)) {
            String backupPath = pathPrefix + ".bak";
            deleteFile(backupPath);
            renameFile(new File(targetPath), backupPath);
            if (!renameFile(file, targetPath)) {
                // When the second rename also fails, false is returned, and the temporary file and
                // the backup are left on disk.
                return false;
            }
            deleteFile(backupPath);
        }
        return true;
    }

    public static boolean renameFile(File file, String path) {
        return file.renameTo(new File(path));
    }

    public static boolean deleteFile(String path) {
        return deleteRecursively(new File(path));
    }

    public static boolean deleteRecursively(File file) {
        boolean deleted = false;
        if (file != null) {
            // Children are deleted first, because deleting a directory that is not empty fails.
            // The result reports only whether the top-level file or directory was removed.
            if (file.isDirectory() && file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File child : files) {
                        deleteRecursively(child);
                    }
                }
            }
            try {
                deleted = file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deleted;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, then 26.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int dpToSp(Context context, float sp) {
        // scaledDensity includes the user's font scale, so this converts a size in sp to pixels,
        // rounded the same way as dpToPx.
        return (int) ((sp * context.getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    public static int nextPowerOfTwo(int value) {
        // Rounds up to a power of two. For 5: 5-1=4, which has 29 leading zeros, and 1<<3 = 8; an
        // input of 8 stays 8. Inputs 0 and 1 give 1, because Java masks a shift of 32 to 0. Inputs
        // above 2^30 overflow to Integer.MIN_VALUE or beyond.
        return 1 << (32 - Integer.numberOfLeadingZeros(value - 1));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getFilePathFromUri(Context context, Uri uri) {
        int sdkInt = Build.VERSION.SDK_INT;
        Uri contentUri = null;
        // Document URIs are resolved by provider authority. Plain content URIs are queried
        // directly, and everything else falls back to the URI path.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // A document id such as "primary:DCIM/a.jpg" maps to the external storage
                // directory plus "/DCIM/a.jpg". A non-primary volume falls through to
                // uri.getPath().
                String[] parts = DocumentsContract.getDocumentId(uri).split(":", -1);
                if ("primary".equalsIgnoreCase(parts[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + parts[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                String documentId = DocumentsContract.getDocumentId(uri);
                // A downloads document id that is not numeric falls through to uri.getPath().
                try {
                    // The numeric document id is appended to the public downloads URI, and that
                    // URI's _data column is read.
                    return queryFilePath(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId).longValue()), null, null);
                } catch (NumberFormatException ignored) {
                }
            } else {
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // An id such as "image:42" picks the external images table and looks up row
                    // _id 42.
                    String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                    String type = parts[0];
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    // For a media type other than image, video or audio, contentUri is still null
                    // here, and the lookup falls through to uri.getPath().
                    if (contentUri != null) {
                        return queryFilePath(context, contentUri, "_id=?", new String[]{parts[1]});
                    }
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Any other content URI is queried as it is. The result is null if the provider
            // returns no rows.
            return queryFilePath(context, uri, null, null);
        } else {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        // Used for file URIs that fall out of the branches above, for non-primary storage and for
        // unmatched document providers.
        return uri.getPath();
    }

    public static String queryFilePath(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        Cursor cursor = null;
        try {
            // Only the _data column is requested. The cursor is always closed in the finally
            // block, even when the lookup throws.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider does not
                // expose _data.
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static final void setDebouncedClickListener(View view, View.OnClickListener onClickListener) {
        // The listener is wrapped in a ThrottledClickListener, which replaces any listener already
        // set on the view.
        view.setOnClickListener(new ThrottledClickListener(onClickListener));
    }

    public static final void setClickListener(View view, View.OnClickListener onClickListener) {
        // Same behavior as setDebouncedClickListener.
        setDebouncedClickListener(view, onClickListener);
    }

    public static long copyStream(InputStream inputStream, OutputStream outputStream, int bufferSize) throws IOException {
        // -1 marks a null stream, so it is not confused with a copy of zero bytes. Neither stream
        // is closed here.
        if (inputStream == null || outputStream == null) {
            return -1;
        }
        byte[] buffer = new byte[bufferSize];
        long total = 0;
        while (true) {
            int read = inputStream.read(buffer);
            if (-1 == read) {
                outputStream.flush();
                return total;
            }
            outputStream.write(buffer, 0, read);
            // The running total is a long, so copies over 2 GB are counted correctly.
            total += read;
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Close failures are printed and then ignored, so cleanup in finally blocks never
                // throws.
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void logException(String tag, String message, Throwable throwable) {
        // The message and the full stack trace are joined into one entry, separated by four
        // spaces.
        LogInternal.e(tag, message + "    " + Log.getStackTraceString(throwable));
    }

    public static void throwIfFatal(Throwable th) {
        // VirtualMachineError (for example OutOfMemoryError), ThreadDeath and LinkageError are
        // rethrown. Any other throwable returns normally so the caller can deliver it.
        if (th instanceof VirtualMachineError) {
            throw ((VirtualMachineError) th);
        } else if (th instanceof ThreadDeath) {
            throw ((ThreadDeath) th);
        } else if (th instanceof LinkageError) {
            throw ((LinkageError) th);
        }
    }

    public static void emitError(Observer<?> observer, Throwable th, AtomicInteger wip, AtomicThrowable errors) {
        // addThrowable fails once errors has been terminated; such a late error goes to the global
        // RxJava error handler instead.
        if (errors.addThrowable(th)) {
            // Only the call that moves wip from 0 delivers the terminal event. Later calls just
            // record their error.
            if (wip.getAndIncrement() == 0) {
                observer.onError(errors.terminate());
                return;
            }
            return;
        }
        RxJavaPlugins.onError(th);
    }

    public static void emitComplete(Observer<?> observer, AtomicInteger wip, AtomicThrowable errors) {
        // Uses the same wip gate as emitError. An error recorded earlier is delivered instead of
        // onComplete.
        if (wip.getAndIncrement() == 0) {
            Throwable terminate = errors.terminate();
            if (terminate != null) {
                observer.onError(terminate);
            } else {
                observer.onComplete();
            }
        }
    }

    public static byte[] readFileBytes(File file) {
        FileInputStream fileInputStream = null;
        try {
            // A missing file, or any error while reading, gives null. The stream is closed in
            // every case.
            if (file.exists()) {
                fileInputStream = new FileInputStream(file);
                return readBytes(fileInputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileInputStream);
        }
        return null;
    }

    public static byte[] readBytes(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        // A null stream or an IOException gives null. A stream that is already at its end gives an
        // empty array.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(4096);
        try {
            copyStream(inputStream, byteArrayOutputStream, 4096);
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(byteArrayOutputStream);
        }
    }

    // Returns "" when timeoutMillis > 0 and hashing takes longer than that.
    public static String computeFileMd5(File file, long timeoutMillis) throws IOException {
        long startTime = System.currentTimeMillis();
        MessageDigest messageDigest;
        try {
            // A platform without MD5 surfaces as an unchecked IllegalArgumentException.
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            byte[] buffer = new byte[16384];
            while (true) {
                int read = bufferedInputStream.read(buffer);
                // A read of 0 or -1 ends hashing, so an empty file gives the digest of empty
                // input.
                if (read <= 0) {
                    return ByteEncoder.encode(messageDigest.digest());
                }
                long now = System.currentTimeMillis();
                // The time limit is checked only after each read, so one slow read can overrun it.
                // A timeoutMillis of 0 or less turns the limit off.
                if (timeoutMillis > 0 && now - startTime > timeoutMillis) {
                    messageDigest.reset();
                    return "";
                }
                messageDigest.update(buffer, 0, read);
            }
        } finally {
            closeQuietly(bufferedInputStream);
            closeQuietly(fileInputStream);
        }
    }

    public static final Bitmap getBitmapFromVectorDrawable(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        // The bitmap is sized from the drawable's intrinsic size. A drawable that reports -1, such
        // as a color drawable, makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds cover the whole canvas, so the drawable fills the bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static final void setVisibleOrGone(View view, boolean visible) {
        // GONE gives up the view's layout space; setVisibleOrInVisible below uses INVISIBLE, which
        // keeps it.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static final void setVisible(View view, boolean visible) {
        setVisibleOrGone(view, visible);
    }

    public static final void setVisibleOrInVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public static final void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    public static boolean isEmpty(CharSequence text) {
        return SystemUtil.isEmpty(text);
    }

    public static PackageManager packageManager() {
        return SystemUtil.getPackageManager();
    }

    // Fades the view in or out; a pending fade-out is marked with a view tag.
    public static final void animateVisibility(View view, boolean visible) {
        int targetVisibility = visible ? View.VISIBLE : View.GONE;
        // Nothing happens when the view already has the target visibility.
        if (view.getVisibility() != targetVisibility) {
            ViewPropertyAnimator animator;
            AnimatorListenerAdapter listener;
            if (visible) {
                // Any running animation, including a fade-out, is cancelled before the view is
                // made visible at alpha 0 and faded up to 1.
                view.animate().cancel();
                view.setVisibility(View.VISIBLE);
                view.setAlpha(0.0f);
                animator = view.animate().alpha(1.0f);
                listener = new AlphaResetListener(view);
            } else {
                // During a fade-out the view is still VISIBLE, so the check above does not stop a
                // repeat call. This tag prevents the fade-out from being restarted.
                Object tag = view.getTag(R.id.animation_going_to_gone);
                if (StringsKt.equals("going_to_gone", tag instanceof String ? (String) tag : null, true)) {
                    return;
                }
                view.animate().cancel();
                // The tag is set before the animation starts, so a call made during the fade is
                // ignored.
                view.setTag(R.id.animation_going_to_gone, "going_to_gone");
                animator = view.animate().alpha(0.0f);
                listener = new HideOnEndListener(view);
            }
            animator.setListener(listener);
        }
    }

    public static final void setLeftDrawable(TextView textView, Drawable drawable, float size) {
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // first from size.
        DrawableBoundsHelper.Companion.applyBounds(drawable, size);
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        // The existing top, right and bottom drawables are kept; only the left one is replaced.
        textView.setCompoundDrawables(drawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
    }

    public static final void bindImageFromUrl(ImageView imageView, String url, Drawable placeholder, Drawable fallback, int resId, Transformation<Bitmap> transformation, boolean loadDirectly, String label, Image image, float width, float height) {
        // A non-zero resId is shown right away, before any loading or early return.
        if (resId != 0) {
            imageView.setImageResource(resId);
        }
        // With no URL and no Image, there is nothing to load. The fallback is shown if one is
        // given; otherwise the view keeps its current image.
        if ((url == null || url.length() == 0) && image == null) {
            if (fallback != null) {
                imageView.setImageDrawable(fallback);
                return;
            }
            return;
        } else if (loadDirectly) {
            ImageLoader.Companion.loadImage(imageView, image, url, width, height, loadDirectly, label, placeholder, fallback, transformation);
            return;
        } else {
            // A positive size given by the caller takes priority over the view's measured size.
            if (width > 0 && height > 0) {
                ImageLoader.Companion.loadImage(imageView, image, url, width, height, loadDirectly, label, placeholder, fallback, transformation);
                return;
            }
            // Not measured yet: retry on the main thread.
            if (imageView.getMeasuredWidth() <= 0 || imageView.getMeasuredHeight() <= 0) {
                AndroidSchedulers.mainThread().scheduleDirect(new ImageLoadRunnable(imageView, image, url, loadDirectly, label, placeholder, fallback, transformation));
                return;
            }
            // Once the view has been measured, its measured width and height are used as the load
            // size.
            ImageLoader.Companion.loadImage(imageView, image, url, imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), loadDirectly, label, placeholder, fallback, transformation);
            return;
        }
    }

    public static final void loadImage(ImageView imageView, String url, Drawable placeholder, Drawable fallback, int resId, Transformation<Bitmap> transformation, boolean loadDirectly, String label, Image image, float width, float height) {
        // Same behavior as bindImageFromUrl with the same arguments.
        bindImageFromUrl(imageView, url, placeholder, fallback, resId, transformation, loadDirectly, label, image, width, height);
    }
}
