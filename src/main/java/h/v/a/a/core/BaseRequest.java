/*
 * Sends a JSON body by POST to the configured host plus a subclass path, with app id, SDK version
 * and timestamp in the query and a signature appended. The timestamp is fixed when the object is
 * built, so the query and the signature share it. Subclasses may override buildSignature and
 * onRequestError. The response body goes through handleResponse: result_code SUCC leads to the
 * callback, and any other code leads to onRequestError.
 */
package h.v.a.a.core;

import app.biz.base.HostConfig;
import com.ucun.attr.sdk.util.WsgUtils;

import app.attr.config.Config2;
import h.v.a.a.core.ResponseCallback;
import app.util2.AppUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class BaseRequest {

    public String appId = AppUtils.getPackageName();
    /**
     * Captured once at construction, so reusing one request object later sends the same timestamp.
     */
    public String timestamp = String.valueOf(System.currentTimeMillis());

    public abstract String getPath();

    /**
     * Returns true only for HTTP 200 with a body that handleResponse accepts; any other status
     * gives false. I/O failures propagate as IOException after the finally block disconnects.
     */
    public boolean send(String params, ResponseCallback callback) throws IOException {
        HttpURLConnection conn = null;
        boolean result = false;
        try {
            String query = String.format("app_id=%s&sdk_version=%s&timestamp=%s",
                    appId, "1.3.6", timestamp);
            String sign = buildSignature(params);

            // sign either already starts with "&sign=" or is empty, so it is appended directly
            // after the query.
            String urlPath = HostConfig.resolve(Config2.baseUrl) + getPath() + "?" + query + sign;
            URL url = new URL(urlPath);
            AppUtils.logInfo("Attr-1.3.6", "url:" + url.toString());

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoInput(true);
            conn.setDoOutput(true);

            conn.setRequestProperty("Content-Type", "application/json");

            OutputStream outStream = conn.getOutputStream();
            BufferedOutputStream writer = new BufferedOutputStream(outStream);

            AppUtils.logInfo("Attr-1.3.6", "request Body:" + params);

            if (params != null) {
                // The bytes use the platform default charset; a null body writes nothing.
                outStream.write(params.getBytes());
            }

            writer.flush();
            writer.close();
            outStream.close();


            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();
                BufferedInputStream reader = new BufferedInputStream(inputStream);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024 * 4];

                int length = 0;
                while ((length = reader.read(buffer)) != -1) {
                    baos.write(buffer, 0, length);
                }

                inputStream.close();
                reader.close();

                result = handleResponse(callback, baos.toByteArray());
                baos.close();
            }
            conn.disconnect();

        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return result;
    }

    public boolean onRequestError(String code, String message) {
        AppUtils.logError("Attr-1.3.6", String.format("Request errorCode: %s, errorMsg: %s", code, message));
        return false;
    }

    // 解析响应体；result_code 为 SUCC 时交给回调处理，否则交给 onRequestError
    public final boolean handleResponse(ResponseCallback callback, byte[] response) {
        boolean result = false;
        JSONObject baseResponseJson = null;

        // A null or empty body yields false.
        if (response != null && response.length > 0) {
            String jsonStr = null;
            try {
                jsonStr = new String(response,
                        "UTF-8");
            } catch (Exception e) {
            }

            AppUtils.logInfo("Attr-1.3.6", getClass().getName() + "-->Response: " + jsonStr);

            try {
                JSONTokener jsonTokener = new JSONTokener(jsonStr);
                // A body that is not a JSON object fails this cast. The Throwable catch below
                // turns that, and any exception from the callback, into false.
                baseResponseJson = (JSONObject) jsonTokener.nextValue();

                String mResponseMessage = baseResponseJson.optString("result_code");
                AppUtils.logInfo("Attr-1.3.6", "mResponseMessage: " + mResponseMessage);

                if (mResponseMessage.equals("SUCC")) {

                    JSONObject data = baseResponseJson.optJSONObject("data");
                    // SUCC with missing or empty data still counts as success, as does a null
                    // callback.
                    if (data == null || data.length() == 0) {
                        result = true;
                        AppUtils.logWarn("Attr-1.3.6", getClass().getSimpleName() + "Response -> No Data");
                    } else {

                        if (callback == null) {
                            result = true;
                        } else {
                            result = callback.handleResponse(data);
                        }
                    }
                } else {
                    String code = baseResponseJson.optString("error_code");
                    String desc = baseResponseJson.optString("error_desc");
                    // The base version logs and returns false; subclasses may return something
                    // else.
                    result = onRequestError(code, desc);
                }

            } catch (Throwable e) {
                result = false;
            }

        } else {
            AppUtils.logWarn("Attr-1.3.6", "no-responseBody");
        }
        return result;
    }

    public String buildSignature(String params) {
        // String.format renders a null params as the text "null" in the signed string.
        String format = String.format("app_id=%s&biz_content=%s&timestamp=%s", appId, params, timestamp);

        AppUtils.logError("Attr-1.3.6", "before: " + format);

        String sign = WsgUtils.getInstance().getSigner().sign(format);

        AppUtils.logError("Attr-1.3.6", "after: " + sign);
        String secret = null;
        if (sign != null) {
            // Prefixes the signer's secret number as hex, left-padded with zeros to four
            // characters. For example, 10 gives "a", padded to "000a", followed by the signature;
            // hex longer than four characters is kept whole.
            String version = Integer.toHexString(WsgUtils.getInstance().getSecretNo());
            int len = version.length();
            StringBuilder factory = new StringBuilder();
            if (len < 4) {
                for (int i = 0; i < 4 - len; i++) {
                    factory.append("0");
                }
            }
            factory.append(version);
            secret = factory.toString() + sign;
        } else {
            AppUtils.logError("Attr-1.3.6", "SIGN_ERROR");
        }

        // Without a signature, the URL gets no sign parameter at all.
        if (secret == null)
            return "";

        return String.format("&sign=%s", secret);
    }
}
