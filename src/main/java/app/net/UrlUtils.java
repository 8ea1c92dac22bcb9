package app.net;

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
}
