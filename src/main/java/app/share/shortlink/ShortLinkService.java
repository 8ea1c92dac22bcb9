/*
 * Builds a signed GET request to the configured shortening endpoint and reads the url_short field
 * from the first object of a JSON array reply. The endpoint, signing secret and app key are copied
 * from the settings once, at construction. isConfigured guards use, buildRequestUrl adds the
 * scheme and signature, and requestShortUrl does the blocking request. fetchAsync hands that
 * blocking call to a ShortLinkTask, which delivers the result to the callback.
 */
package app.share.shortlink;

import android.net.Uri;
import android.text.TextUtils;

import app.share.panel.config.ShareSettings;
import app.util.SystemUtil;
import h.g.util.TextUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;

public class ShortLinkService {
    public final String address;
    public final String secret;
    public final String key;

    /**
     * The three values are read only here, so a later change to the settings object does not reach
     * this instance.
     */
    public ShortLinkService(ShareSettings shareSettings) {
        this.address = shareSettings.requestUrl;
        this.secret = shareSettings.signKey;
        this.key = shareSettings.appKey;
    }

    public final String buildRequestUrl(String longUrl, String name) throws UnsupportedEncodingException {
        if (Uri.parse(longUrl).getScheme() == null) {
            longUrl = TextUtil.concatString("http://", longUrl);
        }
        String encodedUrl = URLEncoder.encode(longUrl, "UTF-8");
        // The signature is the upper-case MD5 of secret + key + the long URL. It is computed over
        // the unencoded URL, not over the encoded parameter value.
        String sign = SystemUtil.md5String(this.secret + this.key + longUrl).toUpperCase();
        StringBuilder sb = new StringBuilder(this.address);
        sb.append("?app_key=");
        TextUtil.appendFour(sb, this.key, "&url_long=", encodedUrl, "&sign=");
        // name is appended as given, without URL encoding.
        return sb.append(sign).append("&name=").append(name).toString();
    }

    public void fetchAsync(String url, String name, ShortLinkCallback requestListener) {
        new ShortLinkTask(this, url, name, requestListener).execute(new Void[0]);
    }

    /**
     * All three settings must be non-empty, because each one goes into the request or its
     * signature.
     */
    public boolean isConfigured() {
        return (TextUtils.isEmpty(this.address) || TextUtils.isEmpty(this.secret) || TextUtils.isEmpty(this.key)) ? false : true;
    }

    /**
     * Blocks on network I/O, with 15-second connect and read timeouts. Any status other than 200
     * yields null. Build, I/O and JSON failures propagate as exceptions, after the finally block
     * has released what was opened.
     */
    public String requestShortUrl(String url, String name) throws Exception {
        ByteArrayOutputStream outputStream = null;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            String requestUrl = buildRequestUrl(url, name);
            String requestLog = "requestUrl : " + requestUrl;
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.connect();
            int responseCode = connection.getResponseCode();
            String responseCodeLog = "responseCode : " + responseCode;
            if (responseCode != 200) {
                return null;
            }
            // Gzip is only requested, so the reply is decoded according to the Content-Encoding
            // header the server actually sends.
            if (connection.getContentEncoding() != null && connection.getContentEncoding().contains("gzip")) {
                inputStream = new GZIPInputStream(connection.getInputStream());
            } else {
                inputStream = connection.getInputStream();
            }
            outputStream = new ByteArrayOutputStream();
            // Copies the reply in 1 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            String responseString = outputStream.toString("UTF-8");
            String responseLog = "responseString : " + responseString;
            // Expects a reply such as [{"url_short":"..."}]. If the field is missing, optString
            // yields an empty string rather than null.
            return new JSONArray(responseString).optJSONObject(0).optString("url_short");
        } finally {
            // Each of these is still null if an earlier step failed before it was created, hence
            // the checks.
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
