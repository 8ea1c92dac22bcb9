package app.net.timing;

import app.util.SystemUtil;
import app.url.params.UrlNormalizer;
import h.g.util.TextUtil;

import java.io.IOException;

import y.d0;
import y.g0;
import y.l0.e.g;
import y.x_2;

/**
 * Rewrites the request URL through UrlNormalizer according to the request's param_mode value and
 * whether the URL already carries uc_param_str.
 */
public final class ParamModeInterceptor implements x_2 {
  public final UrlNormalizer paramEncoder;

  @Override
  public g0 a(x_2.a chain) throws IOException {
    if (chain == null) {
      w.w.c.i.a("chain");
    }

    g realChain = (g) chain;
    d0 request = realChain.f;
    String paramMode = request.a("param_mode");
    String processedUrl;
    d0 realRequest;
    // With a param_mode value, the request is always rebuilt, even for ignore or an unrecognised
    // mode.
    if (paramMode != null && paramMode.length() != 0) {
      d0.a newBuilder = new d0.a(request);
      newBuilder.a("param_mode");
      // manual normalizes only when uc_param_str is already present. Otherwise the URL is kept as
      // it is.
      if (w.w.c.i.a((Object) "manual", (Object) paramMode)) {
        String ucParamStr = request.b_3.b("uc_param_str");
        if (ucParamStr != null && ucParamStr.length() != 0) {
          processedUrl = paramEncoder.normalize(request.b_3.j);
          newBuilder.b(processedUrl);
        }
      } else if (w.w.c.i.a((Object) "auto", (Object) paramMode)) {
        // auto appends a default uc_param_str when the URL has none, then normalizes.
        String ucParamStr = request.b_3.b("uc_param_str");
        if (ucParamStr != null && ucParamStr.length() != 0) {
          processedUrl = paramEncoder.normalize(request.b_3.j);
        } else {
          String ucParamKeyValue = TextUtil.concat("uc_param_str=", "vesvutlaosbibmbtpcfrmintpfprssch");
          String urlWithParam = SystemUtil.appendQueryParam(request.b_3.j, ucParamKeyValue);
          w.w.c.i.a((Object) urlWithParam, "URLUtilEx.addParamsToUrl\u2026tring(), ucParamKeyValue)");
          processedUrl = paramEncoder.normalize(urlWithParam);
        }
        newBuilder.b(processedUrl);
      } else if (w.w.c.i.a((Object) "ignore", (Object) paramMode)) {
        // the URL is left as it is
      }

      realRequest = newBuilder.a();
    } else {
      // Without param_mode, a URL lacking uc_param_str goes out untouched. One that has it is
      // normalized, as in manual mode.
      String ucParamStr = request.b_3.b("uc_param_str");
      if (ucParamStr == null || ucParamStr.length() == 0) {
        return realChain.a(request);
      }

      processedUrl = paramEncoder.normalize(request.b_3.j);
      d0.a newBuilder = new d0.a(request);
      newBuilder.b(processedUrl);
      realRequest = newBuilder.a();
    }
    return realChain.a(realRequest);
  }

  public ParamModeInterceptor() {
    super();
    paramEncoder = new UrlNormalizer();
  }
}
