/*
 * Detects vendor Android builds by brand, display string or system properties read by reflection
 * on the hidden SystemProperties class. A lookup that throws or returns null counts as an absent
 * property, so the checks report false instead of failing.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class RomUtils {

    public static boolean isXiaomi() {
        return "Xiaomi".equals(Build.BRAND);
    }
    public static boolean miuiChecked = false;
    public static boolean miuiFlag = false;
    /**
     * The first call reads the property and caches the answer in miuiFlag. Because miuiChecked is
     * then true, later calls return that answer without reflection.
     */
    public static boolean isMiui() {
        if (miuiChecked) {
            return miuiFlag;
        }
        String prop = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            // get is static, so the Class object passed as the receiver is ignored.
            prop = (String) get.invoke(c, "ro.miui.ui.version.name");
        } catch (Exception e) {
            e.printStackTrace();
            prop = "";
        }
        miuiFlag = !TextUtils.isEmpty(prop);
        miuiChecked = true;
        return miuiFlag;
    }
    /**
     * Maps null and any reflection failure to an empty string, so callers can call contains
     * without a null check.
     */
    private static String property(String name) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            String value = (String) get.invoke(c, name);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    /** Huawei EMUI: the build carries an EMUI version property. */
    public static boolean isEMUI() {
        return !TextUtils.isEmpty(property("ro.build.version.emui"));
    }

    /** EMUI 4.1 exactly, whose notification area needs the pre-L small icon. */
    public static boolean isEMUI41() {
        return property("ro.build.version.emui").contains("EmotionUI_4.1");
    }

    public static boolean isFlymeOS() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /** Any of the vendor ROMs that draw their own notification area. */
    public static boolean isCustomRom() {
        return isEMUI() || isFlymeOS() || isMiui();
    }

    static {
        String[] xiaomiModels = {"M040", "M045"};
    }
}
