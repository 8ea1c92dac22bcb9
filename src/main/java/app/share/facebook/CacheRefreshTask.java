/*
 * Run through ThreadManager by the ProtocolVersionCache constructor, it re-queries each of the two
 * Facebook packages' provider versions, overwrites the strings the constructor loads under the
 * same keys, then stores the current time so the constructor's one-day check will not schedule
 * another refresh until that day has passed.
 */
package app.share.facebook;

import android.content.SharedPreferences;

import java.util.TreeSet;

/**
 * Facebook缓存的接口，可能会变化，所以要定时更新一下
 */
public class CacheRefreshTask implements Runnable {
    public final ProtocolVersionCache cache;

    public CacheRefreshTask(ProtocolVersionCache protocolVersionCache) {
        this.cache = protocolVersionCache;
    }

    @Override
    public void run() {
        TreeSet<Integer> fb1Versions = cache.queryProviderVersions(cache.context, "com.facebook.katana");
        cache.saveVersions("135E1F271A48CA492D4AA900241C3A29", fb1Versions);

        TreeSet<Integer> fb2Versions = cache.queryProviderVersions(cache.context, "com.facebook.wakizashi");
        cache.saveVersions("94B880651D57822DE1422FEEA85A85A4", fb2Versions);

        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences.Editor editor = cache.prefs.edit();
        editor.putLong("8BC7BA996848A92D06B3C4C00B10AE55", currentTimeMillis);
        editor.apply();
    }
}
