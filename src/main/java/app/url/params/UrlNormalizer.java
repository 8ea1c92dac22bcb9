/*
 * Joins the app's URL parameters with UcParamExpander, which draws its values from a
 * CommonParamResolver. normalizeAndResolve first appends the AppUrlParams keys and then lets the
 * expander fill its own parameters, while resolveUrl does only the expander step with isEncrypt
 * true. UrlSanitizer.normalizeUrl goes the other way and strips the expander's and the app's
 * parameters from a URL.
 */
package app.url.params;

import app.net.UrlUtil;
import app.util.SystemUtil;

import java.util.Arrays;
import java.util.HashSet;

import okhttp3.HttpUrl;
import uc.param.UcParamExpander;

public final class UrlNormalizer {
   public static final UrlSanitizer sanitizer = new UrlSanitizer();
   public final UcParamExpander expander;

   public final String normalizeAndResolve(String originUrl, boolean isEncrypt) {
      String url1 = sanitizer.expandAppParams(originUrl);
      return this.expander.expandUrl(url1, isEncrypt);
   }

   public final String resolveUrl(String originUrl) {
      return this.expander.expandUrl(originUrl, true);
   }

   public UrlNormalizer() {
      this.expander = new UcParamExpander(new CommonParamResolver(), false);
   }

   public static final class UrlSanitizer {

      public final String expandAppParams(String originUrl) {
         return AppUrlParams.expander.addParams(originUrl);
      }

      /** Rebuilds the url without the query parameters that the app itself appends. */
      public final String normalizeUrl(String originUrl) {
         if (UrlUtil.isValidUrl(originUrl) || (!SystemUtil.isBlank(originUrl) && originUrl.length() > 7 && originUrl.substring(0, 8).equalsIgnoreCase("https://"))) {
            String baseUrl = UcParamExpander.Companion.stripExpandParam(originUrl);
            HashSet<String> blackList = new HashSet<>();
            String[] appParams = AppUrlParams.expander.getAppParams();
            blackList.addAll(Arrays.asList(appParams));
            // HttpUrl.get throws IllegalArgumentException if the stripped URL cannot be parsed.
            HttpUrl url = HttpUrl.Companion.get(baseUrl);
            int urlSize = url.querySize();
            // Only scheme, host, port, path and fragment are copied, and the query is added back
            // filtered.
            HttpUrl.Builder builder = new HttpUrl.Builder();
            builder.scheme(url.scheme());
            builder.host(url.host());
            builder.port(url.port());
            builder.fragment(url.fragment());
            for (String pathSegment : url.pathSegments()) {
               builder.addPathSegment(pathSegment);
            }
            for (int i = 0; i < urlSize; i++) {
               String key = url.queryParameterName(i);
               // Keys are compared lowercased, so "USER_ID" is dropped too. Kept parameters retain
               // their original name.
               String lowerKey = key.toLowerCase();
               if (!blackList.contains(lowerKey)) {
                  builder.addQueryParameter(key, url.queryParameterValue(i));
               }
            }
            return builder.build().url().toString();
         } else {
            return originUrl;
         }
      }
   }
}
