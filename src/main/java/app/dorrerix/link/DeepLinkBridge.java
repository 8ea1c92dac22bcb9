/*
 * Connects a debug deep-link flow to the application through shared static state. initialize
 * stores the gate and application, registers one lifecycle callback, and puts a saved URL into
 * cachedValue if its saved lifetime has not run out. handleDeepLink checks an activity's intent,
 * fetches JSON from the ack URL, takes applog_url into storedValue and saves it in the "dws"
 * preferences with a lifetime and a timestamp. commitPending moves cachedValue into storedValue
 * under the class lock, and hasStoredValue calls it before answering. handleDeepLink and
 * commitPending both need enabledCheck, so initialize must run first.
 */
package app.dorrerix.link;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.uc.dorrerix.DorreRixEnv;
import com.uc.dorrerix.match.MatcherHelper;

import h.g.util.TextUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkBridge {
    /**
     * The URL currently in effect: set by handleDeepLink, which sets null for an empty URL, or
     * copied from cachedValue by commitPending.
     */
    public static String storedValue;
    /**
     * Volatile so the unlocked null check in commitPending sees the value written by initialize on
     * another thread.
     */
    public static volatile String cachedValue;
    /**
     * Gate read by handleDeepLink and commitPending; set only by initialize with a non-null value.
     */
    public static DorreRixEnv.GlobalEnvBuilder.IBoolValue enabledCheck;
    /**
     * Null until initialize runs; launchLauncherActivity dereferences it without a check.
     */
    public static Application application;
    /**
     * Checked in initialize so that calling it again does not register a second callback.
     */
    public static Application.ActivityLifecycleCallbacks lifecycleCallback;

    // Handles "dws.*" debug deep links: asks the ack URL for an applog URL and saves it in preferences
    public static void handleDeepLink(Activity activity, Bundle savedInstanceState) {
        Intent intent;
        Uri uri;
        String method;
        String response;
        String ackUrl;
        String url;
        if (activity == null ||
            (intent = activity.getIntent()) == null) {
            return;
        }
        uri = intent.getData();
        TextUtil.newBuilder("uri = ")
            .append(uri == null ? "null" : uri.toString())
            .toString();
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        // Only schemes with the "dws." prefix go on; for example "https" or a missing scheme
        // returns at once.
        if (scheme == null || !scheme.startsWith("dws.")) {
            return;
        }
        method = uri.getQueryParameter("method");
        // The method must be exactly "bridge_debug", and the gate must be set and true; before
        // initialize, enabledCheck is null, so the link is ignored.
        if (method == null ||
            !method.equals("bridge_debug") ||
            enabledCheck == null ||
            !enabledCheck.isTrue()) {
            return;
        }
        response = null;
        ackUrl = uri.getQueryParameter("ackurl");
        if (ackUrl != null) {
            boolean hasQuery;
            String deviceId = MatcherHelper.getDeviceId();
            StringBuilder builder = TextUtil.newBuilder(ackUrl);
            hasQuery = ackUrl.contains("?");
            ackUrl = TextUtil.appendTwo(builder,
                                        hasQuery ? "&bduuid=" : "?bduuid=",
                                        deviceId);

            StringBuilder responseBuilder = null;
            HttpURLConnection connection = null;
            BufferedReader inputStream = null;
            
            try {
                URL url2 = new URL(ackUrl);
                connection = (HttpURLConnection) url2.openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Content-Type",
                                              "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                // For HTTP error statuses, getInputStream throws IOException, so responseBuilder
                // stays null and the method later returns without changing anything.
                inputStream = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                // Created only after the stream opens, so a null builder means the request itself
                // failed.
                responseBuilder = new StringBuilder();
                for (;;) {
                    String line = inputStream.readLine();
                    if (line == null) {
                        break;
                    }
                    // readLine drops line terminators, so a multi-line body is joined with no
                    // separators; this is harmless for JSON.
                    responseBuilder.append(line);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // A read error keeps whatever was read before it
            if (responseBuilder != null) {
                response = responseBuilder.toString();
            }
        }

        TextUtil.concatDiscard("ackurl response = ", response);
        // Reached with null when there was no ackurl or the request failed; stored state and
        // preferences are then left as they were.
        if (response == null) {
            return;
        }

        String resultCode;
        JSONObject responseJson;

        try {
            responseJson = new JSONObject(response);
            resultCode = responseJson.optString("result_code", null);
        } catch (JSONException e) {
            return;
        }

        // Only the exact string "SUCC" proceeds; a missing result_code gives null and returns.
        if (resultCode == null || !resultCode.equals("SUCC")) {
            new StringBuilder().append("resultCode = ").append(resultCode).toString();
            return;
        }

        JSONObject jsonObjectData = responseJson.optJSONObject("data");
        if (jsonObjectData == null) {
            new StringBuilder().append("jsonObjectData = ").append(jsonObjectData).toString();
            return;
        }

        // An empty applog_url is accepted here and later clears storedValue instead of setting it.
        url = jsonObjectData.optString("applog_url", null);
        if (url == null) {
            new StringBuilder().append("applogUrl = ").append(url).toString();
            return;
        }

        Context applicationContext = activity.getApplicationContext();

        boolean isAlive = false;
        String aliveParam;
        try {
            // Only store=true keeps the URL in preferences; otherwise null is written, which
            // removes the saved URL.
            isAlive = "true".equals(uri.getQueryParameter("store"));
        } catch (Throwable unused) {
        }

        // The default lifetime is one hour in milliseconds. alive is given in seconds, so
        // alive=600 gives 600000 ms. A non-numeric value throws, which is caught and leaves the
        // default. Multiplying by 1000L is done in long, so large values do not overflow int.
        long aliveTime = 3600000;
        try {
            aliveParam = uri.getQueryParameter("alive");
            if (aliveParam != null) {
                aliveTime = Integer.valueOf(aliveParam)
                                .intValue() * 1000L;
            }
        } catch (Throwable unused) {
        }

        if (url.length() > 0) {
            storedValue = url;
        } else {
            storedValue = null;
        }
        // Mode 0 is MODE_PRIVATE. These three keys (URL, lifetime in ms, save time) are the ones
        // initialize reads back.
        android.content.SharedPreferences prefs = applicationContext.getSharedPreferences("dws", 0);
        android.content.SharedPreferences.Editor editor = prefs.edit();

        editor.putString("dd3d17c1fa090c1fe1cef21b279d9978",
                         isAlive ? storedValue : null);
        editor.putLong("f8cb902a018ef9b259c1d3efc814f829",
                       aliveTime);
        editor.putLong("f21da53dde4fd215f3bbc2ff709ab8ab",
                       System.currentTimeMillis());
        // apply writes to disk asynchronously, so the values may not be on disk when this method
        // returns.
        editor.apply();
    }

    /**
     * Looks up the package's ACTION_MAIN/CATEGORY_LAUNCHER activities and starts one only when
     * exactly one matches; zero or several matches do nothing. FLAG_ACTIVITY_NEW_TASK is needed
     * because the start comes from an Application context, not an Activity.
     */
    public static void launchLauncherActivity() {
        android.content.pm.PackageManager pm = application.getPackageManager();
        Intent mainIntent = new Intent();
        mainIntent.setPackage(application.getPackageName());
        mainIntent.setAction(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> launchActivities = pm.queryIntentActivities(mainIntent, 0);
        if (launchActivities != null && launchActivities.size() == 1) {
            ResolveInfo resolveInfo = launchActivities.get(0);
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            mainIntent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName,
                                                                              activityInfo.name));
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(mainIntent);
        }
    }

    // Restores a saved value while it is still within its stored lifetime
    public static void initialize(Application app, DorreRixEnv.GlobalEnvBuilder.IBoolValue enabled) {
        // A null gate returns before anything is assigned, so an earlier enabledCheck and
        // application stay in place.
        if (enabled == null) {
            return;
        }
        enabledCheck = enabled;
        application = app;
        if (lifecycleCallback == null) {
            lifecycleCallback = new DeepLinkLifecycle();
            app.registerActivityLifecycleCallbacks(lifecycleCallback);
        }
        android.content.SharedPreferences prefs = app.getSharedPreferences("dws", 0);
        String aliveUrl = prefs.getString("dd3d17c1fa090c1fe1cef21b279d9978",
                                        (String) null);
        if (aliveUrl == null) {
            return;
        }
        if (aliveUrl.length() <= 0) {
            return;
        }
        long lifetime = prefs.getLong("f8cb902a018ef9b259c1d3efc814f829",
                                      3600000);
        long stored = prefs.getLong("f21da53dde4fd215f3bbc2ff709ab8ab", 0L);
        long now = System.currentTimeMillis();
        // A zero timestamp means no save time was ever written, so there is nothing to measure the
        // lifetime against.
        if (stored == 0) {
            return;
        }
        // Rejects save times at or after now, which happens when the clock has moved backward.
        if (now <= stored) {
            return;
        }
        // For example, stored=1000 and lifetime=3600000: now=3000000 gives 2999000 and restores;
        // now=4700000 gives 4699000 and does not. The value goes to cachedValue, so commitPending
        // checks the gate again before it takes effect.
        if (now - stored < lifetime) {
            cachedValue = aliveUrl;
        }
    }

    public static boolean hasStoredValue() {
        // Commits first so that a URL restored by initialize counts as stored.
        commitPending();
        return storedValue != null;
    }

    public static void commitPending() {
        if (cachedValue != null) {
            // Double-checked under the class lock so only one thread takes the cached value.
            synchronized (DeepLinkBridge.class) {
                if (cachedValue != null) {
                    if (enabledCheck.isTrue()) {
                        storedValue = cachedValue;
                    }
                    // Cleared even when the gate is false, so a restored value that is turned away
                    // is dropped, not retried.
                    cachedValue = null;
                }
            }
        }
    }
}
