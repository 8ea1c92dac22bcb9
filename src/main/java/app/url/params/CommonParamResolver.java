/*
 * Implements UcParamModel by supplying values for short parameter keys. getParamValue returns
 * fixed strings or build and device facts for ordinary keys. The keys in wirelessKeys go through
 * getCachedValue, which reads a KvStore entry named by keyHashes and otherwise falls back to
 * computeWirelessValue. computeWirelessValue encrypts the value and stores it. getValue chooses
 * between these paths by its set flag, and normalizeKey maps "cp" and "ds" onto the wireless keys.
 */
package app.url.params;

import android.os.Build;

import app.device.DeviceInfo;
import app.device.ScreenMetrics;
import app.prefs.KvStore;
import app.security.SecureSignature;
import h.g.util.TextUtil;
import app.thread.ThreadManager;
import app.preset.AppConfig;
import app.util2.AppUtils;
import app.util.SystemUtil;

import io.reactivex.schedulers.Schedulers;
import uc.param.UcParamException;
import uc.param.UcParamModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

/**
 * Supplies common parameter values. Keys in wirelessKeys are served through getCachedValue when
 * getValue is called with set, and are blanked otherwise.
 */
public final class CommonParamResolver implements UcParamModel {
   /**
    * Static and refilled by every constructor call. Only "lb" and "gp" have entries, so
    * getCachedValue sends "ut" and "pc" straight to computeWirelessValue.
    */
   public static final HashMap<String, String> keyHashes = new HashMap<>();
   public final HashSet<String> wirelessKeys = new HashSet<>();

   /**
    * "pc" reuses the "cp" value from getParamValue. "lb" and "gp" give null, which is neither
    * encrypted nor stored. Any other key throws.
    */
   public final String computeWirelessValue(String key) throws UcParamException {
      String value;
      switch (key) {
         case "ut":
            value = AppUtils.getDeviceId(SystemUtil.appContext);
            break;
         case "pc":
            value = this.getParamValue("cp");
            break;
         case "lb":
         case "gp":
            value = null;
            break;
         default:
            throw new UcParamException(TextUtil.concatString("the acme param wsg key is not support", key));
      }
      if (value != null) {
         value = SecureSignature.companion.encryptToBase64(value);
      }
      if (SystemUtil.isNotEmpty(value)) {
         // Only non-empty results are stored, under the key name itself.
         KvStore.companion.putString(key, value);
      }
      return value;
   }

   @Override
   public String normalizeKey(String normalKey) {
      String key2 = normalKey;
      // "cp" stands for "pc", "ds" for "ut"
      switch (normalKey) {
         case "cp":
            key2 = "pc";
            break;
         case "ds":
            key2 = "ut";
      }

      return key2;
   }

   public final String getParamValue(String normalKey) throws UcParamException {
      switch (normalKey) {
         case "bi":
            return "666";
         case "bm":
         case "bt":
         case "mt":
            return "";
         case "ch":
            return AppConfig.App.getChannel();
         case "cp":
            return AppConfig.App.getCp();
         case "cu": {
            // The ABI is looked up once and kept in DeviceInfo.cpuAbi. The system property is
            // tried first, then the first supported ABI.
            String abi = DeviceInfo.cpuAbi;
            if (abi == null) {
               abi = SystemUtil.getSystemProperty("ro.product.cpu.abi");
               if (SystemUtil.isEmpty(abi)) {
                  abi = Build.SUPPORTED_ABIS[0];
               }
               DeviceInfo.cpuAbi = abi;
            }
            // Maps ABIs to short names: "arm64-v8a" gives "armv8", "x86_64" matches the contains
            // check and gives "x86", and an unlisted ABI gives "".
            if (abi.equals("arm64-v8a")) {
               return "armv8";
            }
            if (abi.equals("armeabi-v7a")) {
               return "armv7";
            }
            if (abi.equals("armeabi")) {
               return "armv5";
            }
            if (abi.contains("x86")) {
               return "x86";
            }
            if (abi.contains("mips")) {
               return "mips";
            }
            return "";
         }
         case "fr":
            return "android";
         case "la":
            return Locale.getDefault().getLanguage();
         case "mi":
            return Build.MODEL;
         case "nt":
            return String.valueOf(DeviceInfo.getNetworkType());
         case "os":
            return String.valueOf(Build.VERSION.SDK_INT);
         case "pf":
            return "288";
         case "pr":
            return "vseek";
         case "pv":
            return "3.1";
         case "ss": {
            // Each dimension is divided by the density and truncated, so 1080 and 2.625 give 411.
            // Width 1080 and height 2340 yield "411x891".
            String screenWidth = String.valueOf((int) (ScreenMetrics.getScreenWidth() / ScreenMetrics.getDensity()));
            String screenHeight = String.valueOf((int) (ScreenMetrics.getScreenHeight() / ScreenMetrics.getDensity()));
            return TextUtil.concatThree(screenWidth, "x", screenHeight);
         }
         case "sv":
            return "in9apptrial";
         case "ve":
            return "0.2.1.1004";
         default:
            break;
      }
      // Keys not matched above throw instead of returning a value.
      throw new UcParamException(TextUtil.concatString("the acme param wsg key is not support", normalKey));
   }

   @Override
   public String getValue(String key, boolean set) throws UcParamException {
      // When set is false, wireless keys are blanked and every other key goes to getParamValue. A
      // null result always becomes "".
      String normalKey = key;
      String value;
      if (set) {
         if (this.wirelessKeys.contains(normalKey)) {
            value = this.getCachedValue(normalKey);
         } else {
            value = this.getParamValue(normalKey);
         }
      } else if (this.wirelessKeys.contains(normalKey)) {
         TextUtil.concatDiscard("不属于无线保镖加密但是传进来的参数是无线保镖的值:", normalKey);
         value = "";
      } else {
         value = this.getParamValue(normalKey);
      }

      return value == null ? "" : value;
   }

   public CommonParamResolver() {
      this.wirelessKeys.add("ut");
      this.wirelessKeys.add("pc");
      this.wirelessKeys.add("lb");
      this.wirelessKeys.add("gp");
      keyHashes.put("lb", "4bfd1e9cedfc27772f8a8d7571d82e97");
      keyHashes.put("gp", "9caca6bff34198133e43ed0717261042");
   }

   /**
    * Returns the stored value for a key with a known hash. If nothing is stored yet,
    * the main thread gets the empty value while the value is computed in the background;
    * other threads compute it directly.
    */
   public final String getCachedValue(final String wirelessKey) throws UcParamException {
      // A wireless key without a hash skips the store lookup and is computed directly.
      String key = keyHashes.get(wirelessKey);
      if (!(key == null || key.length() == 0)) {
         String value = KvStore.companion.getString(key, "");
         if (!SystemUtil.isEmpty(value)) {
            return value;
         }
         // On the main thread the computation runs on the RxJava computation scheduler, and its
         // exception is dropped. The caller gets the empty stored value for now.
         if (ThreadManager.isMainThread()) {
            Schedulers.computation().scheduleDirect(new Runnable() {
               @Override
               public final void run() {
                  try {
                     computeWirelessValue(wirelessKey);
                  } catch (UcParamException e) {
                     e.getMessage();
                  }
               }
            });
            return value;
         }
      }
      return computeWirelessValue(wirelessKey);
   }
}
