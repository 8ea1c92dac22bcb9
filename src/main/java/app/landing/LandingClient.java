/*
 * Fetches a landing path by POSTing the request parameters as JSON to the landing endpoint, then
 * copies landing_path and ext_info from the reply into the same RequestParams object. fetch drives
 * the flow: it serializes the parameters, logs them when Config2.debugLog is set, and then calls
 * postRequest. postRequest opens a signed connection through openConnection, then hands the raw
 * body to parseResponse. A null return means an I/O or JSON error, a non-200 status, an empty
 * body, or a result_code other than SUCC.
 */
package app.landing;

import android.util.Log;

import app.attr.config.Config2;

import app.util2.AppUtils;

import com.ucun.attr.sdk.util.WsgUtils;

import h.g.util.TextUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LandingClient {
    public RequestParams fetch(RequestParams requestParams) {
        String logBody;
        try {
            String requestBody = requestParams.toJsonString();
            logBody = "requestBody: " + requestBody;
            // The argument array is empty, so String.format never runs and the text is logged as
            // it stands.
            Object[] objects = new Object[0];
            if (Config2.debugLog) {
                if (objects.length > 0)
                    logBody = String.format(logBody, objects);
                Log.println(Log.INFO, "h.v.c.a.b", logBody);
            }
            String responseBody = postRequest(requestBody);
            logBody = "responseBody: " + responseBody;
            objects = new Object[0];
            if (Config2.debugLog) {
                if (objects.length > 0)
                    logBody = String.format(logBody, objects);
                Log.println(Log.INFO, "h.v.c.a.b", logBody);
            }
            return parseResponse(requestParams, responseBody);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the URL with app_id, sdk_version and timestamp in the query. It signs a separate
     * string that joins app_id, the exact request body and the same timestamp, so the server can
     * rebuild the signed content from the query and the body.
     */
    public final HttpURLConnection openConnection(String body) throws IOException {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String appId = AppUtils.getPackageName();
        String arg = String.format("app_id=%s&sdk_version=%s&timestamp=%s", appId, "1.3.6", timeStamp);

        StringBuilder stringBuilderUrl = new StringBuilder();
        TextUtil.appendFour(stringBuilderUrl, app.biz.base.HostConfig.resolve(Config2.baseUrl), "/api/landing/path/get", "?", arg);

        String content = String.format("app_id=%s&biz_content=%s&timestamp=%s", appId, body, timeStamp);
        String signedContent = WsgUtils.getInstance().getSigner().sign(content);
        String sign = null;
        if (signedContent != null) {
            // the signature is prefixed with the secret number as 4 hex digits, zero-padded
            String secretNoHex = Integer.toHexString(WsgUtils.getInstance().getSecretNo());
            int secretNoHexLen = secretNoHex.length();
            StringBuilder stringBuilder = new StringBuilder();

            // For example, secret number 26 gives hex "1a", which is padded to "001a" and
            // prepended to the signature. A hex form longer than four digits is kept whole without
            // padding.
            if (secretNoHexLen < 4) {
                for (int zeroCount = 0; zeroCount < 4 - secretNoHexLen; zeroCount++) {
                    stringBuilder.append("0");
                }
            }

            sign = stringBuilder.append(secretNoHex).append(signedContent).toString();
        } else {
            AppUtils.logError("Attr-1.3.6", "SIGN_ERROR");
        }

        // When signing fails, the sign parameter is left out and the request is still sent.
        stringBuilderUrl.append(sign == null ? "" : String.format("&sign=%s", sign));
        String fullUrl = stringBuilderUrl.toString();

        HttpURLConnection urlConnection = (HttpURLConnection) new URL(fullUrl).openConnection();
        urlConnection.setRequestMethod("POST");
        // Connect and read timeouts are 15 seconds each, and either one surfaces as an IOException
        // that fetch catches.
        urlConnection.setConnectTimeout(15000);
        urlConnection.setReadTimeout(15000);
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);
        urlConnection.setRequestProperty("Content-Type", "application/json");
        return urlConnection;
    }

    /**
     * Expects a JSON object at the top level. optString returns an empty string when result_code
     * is missing, so a missing code counts as failure. When data is absent, the params come back
     * unchanged but non-null.
     */
    public final RequestParams parseResponse(RequestParams requestParams, String responseBody) throws JSONException {
        if (responseBody != null && !responseBody.isEmpty()) {
            JSONObject jsonObject = (JSONObject) new JSONTokener(responseBody).nextValue();
            String resultCode = jsonObject.optString("result_code");
            if (!resultCode.equals("SUCC")) {
                AppUtils.logWarn("b", "errorCode: %s, errorDescription: %s", jsonObject.optString("error_code"), jsonObject.optString("error_desc"));
                return null;
            }

            JSONObject dataJson = jsonObject.optJSONObject("data");
            if (dataJson != null) {
                requestParams.landingPath = dataJson.optString("landing_path");
                requestParams.extInfo = dataJson.optString("ext_info");
            }
            return requestParams;
        }
        return null;
    }

    /**
     * Writes the body in the platform default charset and decodes the reply the same way. Any
     * status other than 200 returns null without reading the error stream.
     */
    public String postRequest(String body) throws IOException {
        HttpURLConnection connection = null;
        BufferedOutputStream bufferedOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;

        // The finally block disconnects first and then closes each stream that was opened, even
        // when an IOException propagates.
        try {
            connection = openConnection(body);
            bufferedOutputStream = new BufferedOutputStream(connection.getOutputStream());
            bufferedOutputStream.write(body.getBytes());
            bufferedOutputStream.flush();

            String response = null;
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                bufferedInputStream = new BufferedInputStream(connection.getInputStream());
                byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = bufferedInputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                }
                response = byteArrayOutputStream.toString();
            }
            return response;

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (bufferedOutputStream != null) {
                bufferedOutputStream.close();
            }
            if (bufferedInputStream != null) {
                bufferedInputStream.close();
            }
            if (byteArrayOutputStream != null) {
                byteArrayOutputStream.close();
            }
        }
    }
}
