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
     * The result is cached after the first call. A non-empty version-name property means MIUI, and
     * any reflection failure counts as not MIUI.
     */
    public static boolean isMiui() {
        if (miuiChecked) {
            return miuiFlag;
        }
        String prop = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            prop = (String) get.invoke(c, "ro.miui.ui.version.name");
        } catch (Exception e) {
            e.printStackTrace();
            prop = "";
        }
        miuiFlag = !TextUtils.isEmpty(prop);
        miuiChecked = true;
        return miuiFlag;
    }
    static {
        String[] xiaomiModels = {"M040", "M045"};
    }
}
