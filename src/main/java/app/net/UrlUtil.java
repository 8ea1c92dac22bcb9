package app.net;

/** Small url string helpers. */
public final class UrlUtil {
    private UrlUtil() {
    }

    /** True for an http or https url. */
    public static boolean isValidUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** Adds query ("key=value") to url, before any #fragment. */
    public static String appendQuery(String url, String query) {
        if (url == null || query == null || query.isEmpty()) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        String separator = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + separator + query + fragment;
    }

    /** Adds key=value (the value url-encoded) to url. */
    public static String addParamsToUrl(String url, String key, String value) {
        try {
            return appendQuery(url, key + "=" + java.net.URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            return url;
        }
    }
}
