/*
 * Keeps, for each Facebook package, the sorted set of protocol versions its platform provider
 * reports, stored in preferences as '|'-joined strings. The constructor loads both sets into
 * versionsByPackage. When the stored refresh time is more than a day old or absent, it schedules a
 * CacheRefreshTask that queries the providers and rewrites the preferences. That task does not
 * touch versionsByPackage, so refreshed values take effect only in caches created later. Static
 * fields hold the app ID and whether it is configured, and isSupportedVersion picks the bridge or
 * legacy format.
 */
package app.share.facebook;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.share.res.StringRes;
import app.thread.ThreadManager;
import app.util.SystemUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Facebook接口缓存
 */
public class ProtocolVersionCache {
    /**
     * Listed newest first; only membership is used, through contains in isSupportedVersion.
     */
    public static final List<Integer> supportedVersions = Arrays.asList(
            20170417,
            20160327,
            20141218,
            20141107,
            20141028,
            20141001,
            20140701,
            20140324,
            20140204,
            20131107,
            20130618,
            20130502,
            20121101
    );

    public final HashMap<String, TreeSet<Integer>> versionsByPackage = new HashMap<>();
    public final Context context;
    public static String facebookAppId;
    /**
     * Null until isAppIdConfigured first runs. It then caches the answer for the process, together
     * with facebookAppId.
     */
    public static Boolean appIdConfigured;
    public SharedPreferences prefs;

    public ProtocolVersionCache(Context context) {
        this.context = context;
        // Called for its side effect of filling facebookAppId and appIdConfigured.
        isAppIdConfigured(this.context);

        prefs = SystemUtil.getSharedPreferences2(this.context, "facebook_values");

        TreeSet<Integer> fb1Versions = this.loadVersions("135E1F271A48CA492D4AA900241C3A29");
        this.versionsByPackage.put("com.facebook.katana", fb1Versions);
        TreeSet<Integer> fb2Versions = this.loadVersions("94B880651D57822DE1422FEEA85A85A4");
        this.versionsByPackage.put("com.facebook.wakizashi", fb2Versions);
        //每天更新一次缓存，Facebook接口有缓存，所以不用每次都查询
        long lastRefresh = this.loadLastRefreshTime();
        // The threshold is 86,400,000 ms. With no stored time the default -1 makes the difference
        // exceed it, so the first construction always schedules a refresh.
        if ((System.currentTimeMillis() - lastRefresh) > 1 * 24 * 60 * 60 * 1000) {
            ThreadManager.execute(new CacheRefreshTask(this));
        }
    }

    /**
     * Returns an empty set when the provider does not resolve, when the query throws one of the
     * caught exceptions, or when it returns no cursor. The TreeSet sorts ascending and drops
     * duplicate rows.
     */
    public final TreeSet<Integer> queryProviderVersions(Context context, String prefix) {
        Cursor cursor = null;
        TreeSet<Integer> result = new TreeSet<>();

        ContentResolver resolver;
        String[] projection;
        Uri uri;
        try {
            resolver = context.getContentResolver();
            projection = new String[]{"version"};
            uri = Uri.parse("content://" + prefix + ".provider.PlatformProvider" + "/versions");
            PackageManager pm = context.getPackageManager();
            String contentProviderName = prefix + ".provider.PlatformProvider";
            ProviderInfo pi = null;
            try {
                pi = pm.resolveContentProvider(contentProviderName, 0);
            } catch (RuntimeException ignore) {
            }

            // The query is made only when the package's PlatformProvider resolves.
            if (pi != null) {
                try {
                    cursor = resolver.query(uri, projection, null, null, null);
                } catch (NullPointerException ignore) {
                } catch (SecurityException ignore) {
                } catch (IllegalArgumentException ignore) {
                }
            }

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int columnIndex = cursor.getColumnIndex("version");
                    result.add(cursor.getInt(columnIndex));
                }
            }

            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
    }

    /**
     * Reverses saveVersions: splits on '|' and parses each piece. Unparsable pieces are logged and
     * skipped, and a missing or empty value gives an empty set.
     */
    public final TreeSet<Integer> loadVersions(String preferenceName) {
        TreeSet<Integer> versions = new TreeSet<>();
        String versionsString = this.prefs.getString(preferenceName, "");
        if (!TextUtils.isEmpty(versionsString)) {
            String[] split = versionsString.split("\\|");

            for (String v : split) {
                try {
                    versions.add(Integer.parseInt(v));
                } catch (Exception excep) {
                    excep.printStackTrace();
                }
            }
        }

        return versions;
    }

    /**
     * Writes newest first: {20130618, 20140701} becomes "20140701|20130618". A '|' follows every
     * element and the last one is then deleted; an empty set stores an empty string.
     */
    public final void saveVersions(String cacheKey, TreeSet<Integer> versions) {
        Iterator<Integer> iterator = versions.descendingIterator();

        StringBuilder builder;
        for (builder = new StringBuilder(); iterator.hasNext(); builder.append("|")) {
            Integer v = iterator.next();
            builder.append(v);
        }

        if (builder.length() > 1) {
            builder.delete(builder.length() - 1, builder.length());
        }

        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(cacheKey, builder.toString());
        editor.apply();
    }

    private long loadLastRefreshTime() {
        return this.prefs.getLong("8BC7BA996848A92D06B3C4C00B10AE55", -1L);
    }

    /**
     * The string resource is read once per process, and an empty value counts as not configured.
     */
    public static boolean isAppIdConfigured(Context context) {
        if (appIdConfigured != null) {
            return appIdConfigured;
        }
        facebookAppId = context.getString(StringRes.facebook_app_id);
        appIdConfigured = !TextUtils.isEmpty(facebookAppId);
        return appIdConfigured;
    }

    /**
     * Example: 20140324 is listed but below 20140701, so it gives false and the legacy format. 0
     * is not listed and also gives false.
     */
    public boolean isSupportedVersion(int version) {
        return supportedVersions.contains(version)
                && version >= 20140701;
    }
}
