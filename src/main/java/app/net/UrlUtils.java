package app.net;

import android.net.Uri;

import app.biz.base.HostConfig;
import app.config.ServerEnv;

/** Base url of the app's API server. */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** The API server of env; the "app.base_url" setting (HostConfig) points it elsewhere. */
    public static String getBaseUrl(ServerEnv env) {
        return HostConfig.resolve(HostConfig.BASE_URL);
    }

    /** The host of url, or "" when it has none. */
    public static String getHost(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
