package app.net.timing;

import app.url.params.AppUrlParams;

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

public final class ParamInterceptor implements x_2 {

    @Override
    public g0 a(x_2.a chain) throws IOException {
        if (chain == null) {
            i.a("chain");
            throw null;
        }
        y.l0.e.g realChain = (y.l0.e.g) chain;
        d0 request = realChain.f;
        CharSequence igParam = request.a("ig_app_param");
        CharSequence charSequence = request.b_3.b("uc_param_str");

        boolean igParamEmpty = igParam == null || igParam.length() == 0;
        boolean ucParamEmpty = charSequence == null || charSequence.length() == 0;

        if (igParamEmpty && !ucParamEmpty) {
            String expandedUrl = AppUrlParams.expander.expand(request.b_3.j);
            d0.a builder = new d0.a(request);
            builder.b(expandedUrl);

            return realChain.a(builder.a());
        }
        if (!igParamEmpty) {
            if (request == null) {
                i.a("request");
                throw null;
            }
            new LinkedHashMap<>();
            w_2 url = request.b_3;
            String method = request.c;
            e0 body = request.e_3;
            LinkedHashMap tags;
            if (request.b().isEmpty()) {
                tags = new LinkedHashMap<>();
            } else {
                Map requestTags = request.b();
                if (requestTags == null) {
                    i.a("$this$toMutableMap");
                    throw null;
                }
                tags = new LinkedHashMap<>(requestTags);
            }
            // rebuild the request without the ig_app_param header
            v_2.a headers = request.d.d();
            headers.c("ig_app_param");
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            v_2 newHeaders = headers.a();
            Map immutableTags = y.l0.b.a(tags);
            request = new d0(url, method, newHeaders, body, immutableTags);
        }

        return realChain.a(request);
    }
}
