/*
 * Rewrites each outgoing request's URL according to an optional param_mode header, then passes the
 * request on down the chain. When the header is present it is removed, and the mode picks the
 * action. With manual, the URL is normalized only if a uc_param_str query parameter is present.
 * With auto, that parameter is first added with a fixed value when missing. Any other value keeps
 * the URL. Without the header, a URL carrying the parameter is normalized and every other request
 * passes through unchanged.
 */
package app.net.timing;

import app.util.SystemUtil;
import app.url.params.UrlNormalizer;
import h.g.util.TextUtil;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.Interceptor;

public final class ParamModeInterceptor implements Interceptor {
  /**
   * Created once in the constructor and used for every request that passes through this
   * interceptor.
   */
  public final UrlNormalizer paramEncoder;

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    if (chain == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(chain, "chain");
    }

    RealInterceptorChain realChain = (RealInterceptorChain) chain;
    Request request = realChain.request();
    String paramMode = request.header("param_mode");
    String processedUrl;
    Request realRequest;
    // An empty header value counts as absent, so it falls to the else branch and stays on the
    // request.
    if (paramMode != null && paramMode.length() != 0) {
      Request.Builder newBuilder = new Request.Builder(request);
      newBuilder.removeHeader("param_mode");
      if (kotlin.jvm.internal.Intrinsics.areEqual("manual", paramMode)) {
        // manual never adds the parameter; a URL without it, or with it empty, keeps its URL but
        // still loses the header.
        String ucParamStr = request.url().queryParameter("uc_param_str");
        if (ucParamStr != null && ucParamStr.length() != 0) {
          processedUrl = paramEncoder.normalizeAndResolve(request.url().toString(), true);
          newBuilder.url(processedUrl);
        }
      } else if (kotlin.jvm.internal.Intrinsics.areEqual("auto", paramMode)) {
        // auto always ends with a normalized URL, whether or not the parameter was already
        // present.
        String ucParamStr = request.url().queryParameter("uc_param_str");
        if (ucParamStr != null && ucParamStr.length() != 0) {
          processedUrl = paramEncoder.normalizeAndResolve(request.url().toString(), true);
        } else {
          // Appended to the query only when the parameter is missing or empty; the result is then
          // normalized like any other URL.
          String ucParamKeyValue = TextUtil.concat("uc_param_str=", "vesvutlaosbibmbtpcfrmintpfprssch");
          String urlWithParam = SystemUtil.appendQueryParam(request.url().toString(), ucParamKeyValue);
          kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(urlWithParam, "URLUtilEx.addParamsToUrl\u2026tring(), ucParamKeyValue)");
          processedUrl = paramEncoder.normalizeAndResolve(urlWithParam, true);
        }
        newBuilder.url(processedUrl);
      } else if (kotlin.jvm.internal.Intrinsics.areEqual("ignore", paramMode)) {
        // the URL is left as it is
      }

      // ignore and unrecognized modes also reach here, with only the header removed and the URL
      // untouched.
      realRequest = newBuilder.build();
    } else {
      String ucParamStr = request.url().queryParameter("uc_param_str");
      if (ucParamStr == null || ucParamStr.length() == 0) {
        // No copy is built on this path, so the original request object itself is sent.
        return realChain.proceed(request);
      }

      processedUrl = paramEncoder.normalizeAndResolve(request.url().toString(), true);
      Request.Builder newBuilder = new Request.Builder(request);
      newBuilder.url(processedUrl);
      realRequest = newBuilder.build();
    }
    return realChain.proceed(realRequest);
  }

  public ParamModeInterceptor() {
    super();
    paramEncoder = new UrlNormalizer();
  }
}
