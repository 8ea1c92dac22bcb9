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

import w.b0.o_2;
import w.w.c.i;
import w.y.n_2;

import y.d0;
import y.e0;
import y.g0;
import y.h0;
import y.v_2;
import y.w_2;
import y.x_2;

import z.b0_2;
import z.p_2;

public final class SignEncryptInterceptor implements x_2 {
    public static final Companion Companion = new Companion(null);
    private static final String KEY_ENCRYPT = "wsg";
    public boolean gzipEnabled;

    public final e0 wrapGzip(e0 body) {
        return new GzipRequestBody(body);
    }

    public SignEncryptInterceptor(boolean gzipEnabled, int var2) {
        if ((var2 & 1) != 0) {
            gzipEnabled = true;
        }

        this.gzipEnabled = gzipEnabled;

    }

    @Override
    public g0 a(x_2.a chain) throws IOException {
        if (chain == null) {
            i.a("chain");
            throw null;
        }
        y.l0.e.g realChain = (y.l0.e.g) chain;
        d0 request2 = realChain.f;
        d0 request;
        if (o_2.a("wsg", request2.a("sign"), true)) {
            w_2 uri = request2.b_3;
            e0 requestBody = request2.e_3;
            HashMap params = new HashMap();
            // query parameter names are every other entry of the query list
            Set names;
            if (uri.h_3 == null) {
                names = w.s.h_2.INSTANCE;
            } else {
                LinkedHashSet result = new LinkedHashSet();
                w.y.h_2 progression = n_2.a(n_2.b(0, uri.h_3.size()), 2);
                int index = progression.a_4;
                int last = progression.b;
                int step = progression.c;
                if (step >= 0 ? index <= last : index >= last) {
                    while (true) {
                        Object name = uri.h_3.get(index);
                        if (name == null) {
                            i.a();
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
                i.a(names, "Collections.unmodifiableSet(result)");
            }
            for (String key : (Set<String>) names) {
                try {
                    String encode = URLEncoder.encode(uri.b(key), "UTF8");
                    i.a((Object) encode, "URLEncoder.encode(uri.queryParameter(key), \"UTF8\")");

                    params.put(key, encode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (requestBody != null) {
                z.f buffer = new z.f();
                try {
                    requestBody.a(buffer);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                try {
                    JSONObject jsonObject = new JSONObject(buffer.d());
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        i.a((Object) next, "key");
                        String obj = jsonObject.getString(next);
                        i.a((Object) obj, "jsonObject.getString(key)");

                        params.put(next, obj);
                    }
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
            }
            String encryptedParams = "";
            if (!params.isEmpty()) {
                encryptedParams = Companion.encryptParams(new TreeMap(params));
            }

            w_2.a urlBuilder = request2.b_3.f();
            urlBuilder.a("sign", encryptedParams);
            String httpUrl = urlBuilder.toString();
            d0.a build = new d0.a(request2);
            build.b(httpUrl);

            build.a("sign");
            request = build.a();
        } else {
            request = request2;
        }

        if (request.e_3 == null) {
            return realChain.a(request);
        }
        CharSequence originEncoding = request.a("Content-Encoding");
        if (originEncoding == null || originEncoding.length() == 0) {
            return realChain.a(request);
        }
        boolean appGzipEnabled = gzipEnabled;

        List<String> buildStr = o_2.a(originEncoding, new String[]{","}, false, 0, 6);
        e0 requestBody2 = request.e_3;
        ArrayList<String> finalEncodingStr = new ArrayList<>();
        boolean isUserGzip = false;
        for (String str : buildStr) {
            if (o_2.a(KEY_ENCRYPT, str, true)) {
                if (SecureSignature.companion.isAvailable()) {
                    if (requestBody2 == null) {
                        i.a();
                        throw null;
                    }
                    requestBody2 = new EncryptRequestBody(requestBody2);
                    finalEncodingStr.add(KEY_ENCRYPT);
                } else {
                    continue;
                }
            } else if (o_2.a("gzip", str, true)) {
                if (requestBody2 == null) {
                    i.a();
                    throw null;
                }
                requestBody2 = wrapGzip(requestBody2);
                finalEncodingStr.add("gzip");
                isUserGzip = true;
            }
        }
        if (!isUserGzip && appGzipEnabled) {
            if (requestBody2 == null) {
                i.a();
                throw null;
            }
            requestBody2 = wrapGzip(requestBody2);
            finalEncodingStr.add("gzip");
        }

        StringBuilder builder = new StringBuilder();
        int finalEncodingSize = finalEncodingStr.size();
        for (int i = 0; i < finalEncodingSize; i++) {
            builder.append(i == finalEncodingStr.size() - 1 ? finalEncodingStr.get(i) : finalEncodingStr.get(i) + ",");
        }
        d0.a newBuilder = new d0.a(request);
        newBuilder.a("Content-Encoding");
        String sb = builder.toString();
        i.a((Object) sb, "finalContentEncoding.toString()");
        newBuilder.a("Content-Encoding", sb);

        newBuilder.a(request.c, requestBody2);
        g0 response = realChain.a(newBuilder.a());
        CharSequence responseEncoding = g0.a(response, "Content-Encoding", null, 2);
        if (responseEncoding == null || responseEncoding.length() == 0 || response.h_3 == null) {
            return response;
        }
        List<String> header = o_2.a(responseEncoding, new String[]{","}, false, 0, 6);
        h0 responseBody = response.h_3;
        if (responseBody == null) {
            i.a();
            throw null;
        }
        b0_2 source = responseBody.n();

        for (String str : header) {
            if (o_2.a(KEY_ENCRYPT, str, true)) {
                z.i buffer2 = t.a.a0.a.a(source);
                try {
                    source = t.a.a0.a.a(new ByteArrayInputStream(SecureSignature.companion.decryptBytes(buffer2.i())));
                } catch (IOException e4) {
                    throw new RuntimeException(new StringBuilder("decrypt wsg error:").append(e4.getMessage()).append(",wsg is init:").append(SecureSignature.companion.isAvailable()).toString());
                }
            } else if (o_2.a("gzip", str, true)) {
                source = new p_2(source);
            }
        }
        g0.a newResponse = new g0.a(response);
        newResponse.a_4 = request;
        v_2.a newHeaders = response.g.d();
        newHeaders.c("Content-Encoding");
        newHeaders.c("Content-Length");
        newResponse.a(newHeaders.a());

        String contentType = g0.a(response, "Content-Type", null, 2);
        newResponse.g = new y.l0.e.h_2(contentType, -1L, t.a.a0.a.a(source));
        return newResponse.a();
    }

    public static final class Companion {

        public Companion(w.w.c.f marker) {
        }


        public final String encryptParams(Map<String, String> map) {
            StringBuilder sb = new StringBuilder();
            String str = "";
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    sb.append(entry.getKey());
                    sb.append("=");
                    sb.append(entry.getValue());
                }
            }
            try {
                SecureSignature.Companion secure = SecureSignature.companion;
                String sb2 = sb.toString();
                i.a((Object) sb2, "data.toString()");
                String signData = secure.signData(sb2);

                if (signData != null) {
                    str = signData;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return str;
        }
    }
}
