package app.net.timing;

import app.util.SystemUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import w.w.c.i;

import y.d0;
import y.e0;
import y.g0;
import y.v_2;
import y.w_2;
import y.x_2;

public final class Md5SignInterceptor implements x_2 {
    @Override
    public g0 a(x_2.a chain) throws IOException {
        if (chain == null) {
            i.a("chain");
            throw null;
        }
        y.l0.e.g realChain = (y.l0.e.g) chain;
        d0 request = realChain.f;
        if (i.a((Object) "body", (Object) request.a("Authorization"))) {
            e0 requestBody = request.e_3;
            if (requestBody != null) {
                z.f buffer = new z.f();
                requestBody.a(buffer);
                String md5String = SystemUtil.md5String(SystemUtil.md5HexOfBytes(buffer.i()));

                new LinkedHashMap<>();
                w_2 url = request.b_3;
                String method = request.c;
                e0 body = request.e_3;
                LinkedHashMap tags;
                if (request.f_2.isEmpty()) {
                    tags = new LinkedHashMap<>();
                } else {
                    Map requestTags = request.f_2;
                    if (requestTags == null) {
                        i.a("$this$toMutableMap");
                        throw null;
                    }
                    tags = new LinkedHashMap<>(requestTags);
                }
                // replace the Authorization header with the md5 of the body
                v_2.a headers = request.d.d();
                i.a((Object) md5String, "md5Hex");
                headers.c("Authorization", md5String);
                if (url == null) {
                    throw new IllegalStateException("url == null");
                }
                v_2 newHeaders = headers.a();
                Map immutableTags = y.l0.b.a(tags);
                return realChain.a(new d0(url, method, newHeaders, body, immutableTags));
            }
        }
        return realChain.a(request);
    }
}
