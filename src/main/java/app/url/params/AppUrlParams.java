/*
 * Appends a fixed set of app and device parameters to URLs. ParamExpander.getAppParams lists the
 * keys. resolveParamValue maps each key to a value. addParams appends the keys the URL lacks, when
 * their values are non-empty, and collectParams returns the same values as a map. Brand,
 * advertising id, operator name, device id and Android id are passed through
 * SecureSignature.encryptToBase64 before use. Resolving "entry2" clears the entry type that
 * "entry1" reads, so the key order in getAppParams matters.
 */
package app.url.params;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.ArrayMap;

import app.device.DeviceId;
import android.telephony.TelephonyManager;
import app.attr.tracking.AdvertisingIdClient;
import app.preset.AppConfig;
import app.prefs.PrefsStore;
import com.tordania.account.core.track.entry.EntryType;
import app.prefs.KvStore;
import app.security.SecureSignature;
import h.g.util.TextUtil;
import app.util.SystemUtil;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppUrlParams {

   /**
    * Single shared instance, also used by collectParams and by UrlNormalizer.UrlSanitizer.
    */
   public static final ParamExpander expander = new ParamExpander();

   public static String userIdKey() {
      return "user_id";
   }

   public static final class ParamExpander {

      public final String addParams(String originUrl) {

         Uri baseUrl = Uri.parse(originUrl);
         if (baseUrl != null) {
            Set<String> paramNames = null;

            // Android throws UnsupportedOperationException here for opaque URIs such as
            // "mailto:x". paramNames then stays null and every configured key is considered.
            try {
               paramNames = baseUrl.getQueryParameterNames();
            } catch (UnsupportedOperationException e) {
               e.printStackTrace();
            }

            List needExpandParasmList;
            StringBuilder keyValueList = new StringBuilder();
            String[] appParamsConfig = this.getAppParams();
            boolean isAppendSecondParam = false;
            // The check is case-sensitive: a URL carrying "?app=x" skips "app", but one carrying
            // "?APP=x" does not.
            if (paramNames != null && !paramNames.isEmpty()) {
               // only the params the url does not carry yet
               List<String> arrayList = new ArrayList<>();
               for (String add : appParamsConfig) {
                  if (!paramNames.contains(add)) {
                     arrayList.add(add);
                  }
               }
               needExpandParasmList = kotlin.collections.CollectionsKt.toList((Iterable) arrayList);
            } else {
               needExpandParasmList = Arrays.asList(Arrays.copyOf(appParamsConfig, appParamsConfig.length));
            }
            int size = needExpandParasmList.size();
            // Keys are resolved in getAppParams order, so "entry1" reads the entry type before
            // "entry2" clears it.
            for (int i = 0; i < size; i++) {
               String key = (String) needExpandParasmList.get(i);
               String value = resolveParamValue(key);
               // Keys with empty values are left out. "entry2", "prov" and "city" always resolve
               // to "", so they are never appended.
               if (!(value == null || value.length() == 0)) {
                  // Only the first pair goes without a leading "&". For example, "app" and user id
                  // "42" give "app=app_vseek&user_id=42", with each value URL-encoded.
                  if (!isAppendSecondParam) {
                     isAppendSecondParam = true;
                     keyValueList.append(key);
                     keyValueList.append("=");
                     keyValueList.append(SystemUtil.urlEncode(value));
                  } else {
                     keyValueList.append("&");
                     keyValueList.append(key);
                     keyValueList.append("=");
                     keyValueList.append(SystemUtil.urlEncode(value));
                  }
               }
            }
            String newParamUrl = SystemUtil.addParamsToUrl(originUrl, keyValueList.toString());
            return newParamUrl;
         } else {
            return originUrl;
         }
      }

      public final String resolveParamValue(final String paramName) {
         // A null key is handled like an unknown key in the default branch and yields "".
         if (paramName == null) {
            TextUtil.concatDiscard("改key没有支持，请添加改支持:", paramName);
            return "";
         }
         switch (paramName) {
            case "app":
               return "app_vseek";
            case "entry1":
               return EntryType.getEntryType();
            case "entry2":
               // Clearing the entry type right after "entry1" has read it means each entry value
               // is sent once. The empty return keeps "entry2" itself out of the URL.
               EntryType.setEntryType(null);
               return "";
            case "user_id":
               return AppConfig.App.getUserId();
            case "service_ticket":
               return AppConfig.App.getServiceTicket();
            case "bd":
               return SecureSignature.companion.encryptToBase64(Build.BRAND);
            case "prov":
            case "city":
               return "";
            case "ga": {
               Context context = SystemUtil.appContext;
               // null where the advertising-id service is missing (no Play services): no parameter
               String adId = new AdvertisingIdClient().getAdvertisingId(context);
               // With no advertising id, "" is returned and addParams leaves "ga" out.
               return adId == null ? "" : SecureSignature.companion.encryptToBase64(adId);
            }
            case "isp": {
               String operatorName = ((TelephonyManager) SystemUtil.appContext.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
               String encoded = SecureSignature.companion.encryptToBase64(operatorName);
               // A null encryption result becomes "", so "isp" is omitted rather than sent as
               // "null".
               return encoded != null ? encoded : "";
            }
            case "set_lang":
               // Reads the chosen language from a dedicated preferences file and falls back to "".
               return PrefsStore.Companion.getPreferences("4A163586C9D27AA996975E7E3A6175FA").getString("set_lang", "");
            case "ta": {
               String deviceId = AppUtils.getDeviceId(SystemUtil.appContext);
               if (deviceId == null)
                  return "";
               String encoded = SecureSignature.companion.encryptToBase64(deviceId);
               return encoded == null ? "" : encoded;
            }
            case "da": {
               String androidId = DeviceId.getAndroidId();
               String encoded = SecureSignature.companion.encryptToBase64(androidId);
               return encoded == null ? "" : encoded;
            }
            case "hvec":
               return KvStore.companion.getString("74d1770f9078c6c42470f95a67c6577e");
            default:
               TextUtil.concatDiscard("改key没有支持，请添加改支持:", paramName);
               return "";
         }
      }

      /**
       * The order here is the order in which parameters are appended. UrlSanitizer also uses this
       * list to strip these keys again.
       */
      public final String[] getAppParams() {
         String userId = userIdKey();
         return new String[]{"app", "entry1", "entry2", "set_lang", userId, "service_ticket", "ga", "bd", "prov", "city", "isp", "ta", "da", "hvec"};
      }

      /**
       * Calls go through the shared expander rather than this. Like addParams, collecting resolves
       * "entry2" and so clears the stored entry type.
       */
      public final Map<String, String> collectParams() {
         Map<String, String> map = new ArrayMap<>();
         for (String paramName : expander.getAppParams()) {
            String value = expander.resolveParamValue(paramName);
            if (!(value == null || value.length() == 0)) {
               map.put(paramName, value);
            }
         }
         return map;
      }
   }
}
