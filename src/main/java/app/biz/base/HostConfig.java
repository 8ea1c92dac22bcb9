package app.biz.base;

/**
 * The API server. Its base URL is a setting: the system property "app.base_url" (for example
 * http://127.0.0.1:8080) replaces the host that a caller names, so a run can point the app at a
 * server on this machine.
 */
public final class HostConfig {
    public static final String BASE_URL = "https://iflow.video.example";

    public static String resolve(String host) {
        String url = System.getProperty("app.base_url");
        return url == null || url.isEmpty() ? host : url;
    }
}
