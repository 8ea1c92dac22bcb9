/*
 * Interceptor that signs requests and layers encodings on request and response bodies. First, a
 * request with the header sign=wsg (any case) has its query parameters and top-level JSON body
 * fields sorted, signed through SecureSignature and appended as a sign query parameter. Next, a
 * request with both a body and a Content-Encoding header has its body wrapped in encryption and
 * gzip layers in header order, and gzip is added when gzipEnabled is set and the header did not
 * ask for it. Finally, a response with Content-Encoding is unwrapped in reverse order and returned
 * with a plain body.
 */
package app.net.timing;

import app.security.SecureSignature;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

import okio.Source;
import okio.GzipSource;

public final class SignEncryptInterceptor implements Interceptor {
    public static final Companion Companion = new Companion(null);
    private static final String KEY_ENCRYPT = "wsg";
    /**
     * Read during the encoding step of each intercept call.
     */
    public boolean gzipEnabled;

    public final RequestBody wrapGzip(RequestBody body) {
        return new GzipRequestBody(body);
    }

    /**
     * Bit 0 of defaultsMask forces gzip on, whatever the first argument says: (false, 1) gives
     * true, (false, 0) gives false and (true, 0) gives true.
     */
    public SignEncryptInterceptor(boolean gzipEnabled, int defaultsMask) {
        if ((defaultsMask & 1) != 0) {
            gzipEnabled = true;
        }

        this.gzipEnabled = gzipEnabled;

    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (chain == null) {
            Intrinsics.checkNotNullParameter(chain, "chain");
            throw null;
        }
        okhttp3.internal.http.RealInterceptorChain realChain = (okhttp3.internal.http.RealInterceptorChain) chain;
        Request originalRequest = realChain.request();
        Request request;
        if (StringsKt.equals("wsg", originalRequest.header("sign"), true)) {
            HttpUrl uri = originalRequest.url();
            RequestBody requestBody = originalRequest.body();
            // Query values go in first and JSON body fields after, so a body field with the same
            // name as a query parameter replaces it.
            HashMap params = new HashMap();
            // query parameter names are every other entry of the query list
            Set names;
            if (uri.query() == null) {
                names = kotlin.collections.EmptySet.INSTANCE;
            } else {
                LinkedHashSet result = new LinkedHashSet();
                // Example: with 3 query parameters the range is 0 until 6 step 2, giving indices
                // 0, 2 and 4 and names at positions 0, 1 and 2. The set keeps a repeated name only
                // once.
                kotlin.ranges.IntProgression progression = RangesKt.step(RangesKt.until(0, uri.querySize() * 2), 2);
                int index = progression.getFirst();
                int last = progression.getLast();
                int step = progression.getStep();
                if (step >= 0 ? index <= last : index >= last) {
                    while (true) {
                        Object name = uri.queryParameterName(index / 2);
                        if (name == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        result.add(name);
                        if (index == last) {
                            break;
                        }
                        index += step;
                    }
                }
                names = Collections.unmodifiableSet(result);
                Intrinsics.checkExpressionValueIsNotNull(names, "Collections.unmodifiableSet(result)");
            }
            for (String key : (Set<String>) names) {
                try {
                    // Only the first value of a repeated name is used, encoded as UTF-8. A
                    // parameter with no value makes encode throw, and that key is skipped.
                    String encode = URLEncoder.encode(uri.queryParameter(key), "UTF8");
                    Intrinsics.checkExpressionValueIsNotNull(encode, "URLEncoder.encode(uri.queryParameter(key), \"UTF8\")");

                    params.put(key, encode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (requestBody != null) {
                okio.Buffer buffer = new okio.Buffer();
                try {
                    // A write failure is only printed, and whatever reached the buffer is parsed
                    // next.
                    requestBody.writeTo(buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // The body must be a JSON object; any other body throws a JSONException, which
                    // is printed, and fields already added are kept. Values are read through
                    // getString.
                    JSONObject jsonObject = new JSONObject(buffer.readUtf8());
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Intrinsics.checkExpressionValueIsNotNull(key, "key");
                        String value = jsonObject.getString(key);
                        Intrinsics.checkExpressionValueIsNotNull(value, "jsonObject.getString(key)");

                        params.put(key, value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // With no parameters at all, the sign query parameter is still added with an empty
            // value.
            String encryptedParams = "";
            if (!params.isEmpty()) {
                // TreeMap orders keys in natural string order, so the signed text does not depend
                // on query or JSON field order.
                encryptedParams = Companion.encryptParams(new TreeMap(params));
            }

            HttpUrl.Builder urlBuilder = originalRequest.url().newBuilder();
            urlBuilder.addQueryParameter("sign", encryptedParams);
            String httpUrl = urlBuilder.toString();
            Request.Builder build = new Request.Builder(originalRequest);
            build.url(httpUrl);

            build.removeHeader("sign");
            request = build.build();
        } else {
            request = originalRequest;
        }

        // Requests without a body or without a Content-Encoding header are forwarded as they are,
        // so gzipEnabled alone never adds compression.
        if (request.body() == null) {
            return realChain.proceed(request);
        }
        CharSequence originEncoding = request.header("Content-Encoding");
        if (originEncoding == null || originEncoding.length() == 0) {
            return realChain.proceed(request);
        }
        boolean appGzipEnabled = gzipEnabled;

        // Tokens are split on commas without trimming, so the header must be written like
        // "wsg,gzip"; " gzip" would not match and would be dropped.
        List<String> buildStr = StringsKt.split(originEncoding, new String[]{","}, false, 0);
        RequestBody body = request.body();
        ArrayList<String> finalEncodingStr = new ArrayList<>();
        boolean isUserGzip = false;
        // Each token wraps the body built so far, so later tokens become outer layers: "wsg,gzip"
        // sends gzip(encrypt(body)). Tokens other than wsg and gzip are dropped from the outgoing
        // header, and wsg is also dropped when SecureSignature is not available.
        for (String encoding : buildStr) {
            if (StringsKt.equals(KEY_ENCRYPT, encoding, true)) {
                if (SecureSignature.companion.isAvailable()) {
                    if (body == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    body = new EncryptRequestBody(body);
                    finalEncodingStr.add(KEY_ENCRYPT);
                } else {
                    continue;
                }
            } else if (StringsKt.equals("gzip", encoding, true)) {
                if (body == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                body = wrapGzip(body);
                finalEncodingStr.add("gzip");
                isUserGzip = true;
            }
        }
        // Gzip requested by the app is added as the last, outermost layer, and only when the
        // header did not already include gzip.
        if (!isUserGzip && appGzipEnabled) {
            if (body == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            body = wrapGzip(body);
            finalEncodingStr.add("gzip");
        }

        // Joins the applied encodings with commas; for example, [wsg, gzip] gives "wsg,gzip". If
        // none was applied, the header is still sent with an empty value.
        StringBuilder builder = new StringBuilder();
        int finalEncodingSize = finalEncodingStr.size();
        for (int i = 0; i < finalEncodingSize; i++) {
            builder.append(i == finalEncodingStr.size() - 1 ? finalEncodingStr.get(i) : finalEncodingStr.get(i) + ",");
        }
        Request.Builder newBuilder = new Request.Builder(request);
        newBuilder.removeHeader("Content-Encoding");
        String finalContentEncoding = builder.toString();
        Intrinsics.checkExpressionValueIsNotNull(finalContentEncoding, "finalContentEncoding.toString()");
        newBuilder.header("Content-Encoding", finalContentEncoding);

        newBuilder.method(request.method(), body);
        Response response = realChain.proceed(newBuilder.build());
        CharSequence responseEncoding = response.header("Content-Encoding");
        // A response without Content-Encoding or without a body is returned unchanged.
        if (responseEncoding == null || responseEncoding.length() == 0 || response.body() == null) {
            return response;
        }
        List<String> header = StringsKt.split(responseEncoding, new String[]{","}, false, 0);
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Source source = responseBody.source();

        // Layers are removed in reverse header order, so "wsg,gzip" is first gunzipped and then
        // decrypted, matching how the request side stacks them.
        for (String encoding : kotlin.collections.CollectionsKt.reversed(header)) {
            if (StringsKt.equals(KEY_ENCRYPT, encoding, true)) {
                // Decryption reads the whole remaining stream into memory; an IOException becomes
                // a RuntimeException that reports whether SecureSignature is available.
                okio.BufferedSource buffer = okio.Okio.buffer(source);
                try {
                    source = okio.Okio.source(new ByteArrayInputStream(SecureSignature.companion.decryptBytes(buffer.readByteArray())));
                } catch (IOException e) {
                    throw new RuntimeException(new StringBuilder("decrypt wsg error:").append(e.getMessage()).append(",wsg is init:").append(SecureSignature.companion.isAvailable()).toString());
                }
            } else if (StringsKt.equals("gzip", encoding, true)) {
                source = new GzipSource(source);
            }
        }
        Response.Builder newResponse = new Response.Builder(response);
        newResponse.request(request);
        Headers.Builder newHeaders = response.headers().newBuilder();
        // The encoding and length headers no longer describe the unwrapped body, so both are
        // removed and the new body reports length -1. Unknown tokens are not decoded, but the
        // header is still removed.
        newHeaders.removeAll("Content-Encoding");
        newHeaders.removeAll("Content-Length");
        newResponse.headers(newHeaders.build());

        String contentType = response.header("Content-Type");
        newResponse.body(new okhttp3.internal.http.RealResponseBody(contentType, -1L, okio.Okio.buffer(source)));
        return newResponse.build();
    }

    public static final class Companion {

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }


        /**
         * Joins the entries as key=value with no separator, in the map's iteration order; for
         * example, {a=1, b=x} gives "a=1b=x", and that text is signed. A null map signs the empty
         * string, and a null result or any exception yields an empty sign.
         */
        public final String encryptParams(Map<String, String> map) {
            StringBuilder sb = new StringBuilder();
            String sign = "";
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    sb.append(entry.getKey());
                    sb.append("=");
                    sb.append(entry.getValue());
                }
            }
            try {
                SecureSignature.Companion secure = SecureSignature.companion;
                String data = sb.toString();
                Intrinsics.checkExpressionValueIsNotNull(data, "data.toString()");
                String signData = secure.signData(data);

                if (signData != null) {
                    sign = signData;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sign;
        }
    }
}
