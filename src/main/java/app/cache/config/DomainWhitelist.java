/*
 * Checks a host against two config URLs, read from ConfigReader on every call, so new config
 * values apply without a restart.
 */
package app.cache.config;

import android.net.Uri;

import app.config.ConfigReader;

/** The app's own web hosts (the CMS web_host_url and profile_host_url), whose pages are trusted. */
public final class DomainWhitelist {
    private static final DomainWhitelist instance = new DomainWhitelist();

    public static DomainWhitelist getInstance() {
        return instance;
    }

    public boolean contains(String host) {
        // Null or empty hosts are rejected before any config read.
        if (host == null || host.isEmpty()) {
            return false;
        }
        for (String key : new String[]{"web_host_url", "profile_host_url"}) {
            String url = ConfigReader.Companion.read(key);
            // Only hosts are compared, ignoring case; a missing key or a URL without a host never
            // matches.
            if (url != null && host.equalsIgnoreCase(Uri.parse(url).getHost())) {
                return true;
            }
        }
        return false;
    }
}
