/*
 * Supplies the cache type from the integer config key super_cache_max_file_entry, with 0 passed as
 * the default.
 */
package app.cache.url;

import app.bundle.cache.BundleCache;
import app.config.ConfigReader;

public final class MaxEntryConfig<R> extends BundleCache<R> {
    @Override
    public int getCacheType() {
        return ConfigReader.instance.getInt("super_cache_max_file_entry", 0);
    }
}
