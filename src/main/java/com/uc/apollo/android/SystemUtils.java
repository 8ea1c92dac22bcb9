/*
 * Android helpers used at runtime: locating the foreground Activity, checking permissions, reading
 * the display-cutout inset and launching an Activity described by a string map. Platform and
 * vendor APIs are reached through reflection, so where a call is missing on a device it ends in a
 * caught Throwable and a neutral result such as null, false or 0. Two nested holder classes
 * compute cutout support and a cutout height in their static initializers, once, the first time
 * each is touched. getCutoutSafeInsetLeft reads LazyInitializer in this way.
 */
package com.uc.apollo.android;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.uc.apollo.annotation.KeepForRuntime;
import com.uc.apollo.base.Config;
import com.uc.apollo.util.ReflectUtil;

import media.push.util.MediaPushUtils;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

public class SystemUtils {

    // 通过反射 ActivityThread 找到第一个未 paused 的 Activity
    public static Activity findCurrentActivity() {
        // Reads the private mActivities map of the process's ActivityThread; "first" follows that
        // map's iteration order, and any reflection failure, such as a renamed field, returns
        // null.
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            if (activities == null)
                return null;
            // Each value is an activity record whose paused and activity fields are read; the
            // first record that is not paused is returned, even if its activity field is null.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    return activity;
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    public static Activity findActivityFromContext(Context context) {
        if (context == null) {
            return findCurrentActivity();
        }
        // Activity is itself a ContextWrapper, so the loop stops at the first Activity in the
        // chain of base contexts; a chain ending in a context that is not a wrapper falls through
        // to the reflective lookup.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }

        return findCurrentActivity();
    }

    @KeepForRuntime
    public static boolean contextHasPermision(Context context, String permision) {
        // checkCallingOrSelfPermission reports on this app outside an IPC, and on the calling
        // process while one is being handled.
        return context != null && context.checkCallingOrSelfPermission(permision) == PackageManager.PERMISSION_GRANTED;
    }

    @KeepForRuntime
    public static boolean findPermisionInAndroidManifest(Context context, String permision) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return false;
        }
        try {
            // This lists the permissions the app requests in its manifest, not whether they are
            // granted, which contextHasPermision reports; a missing package or other failure
            // prints the trace and returns false.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo != null && packageInfo.requestedPermissions != null) {
                for (String s : packageInfo.requestedPermissions) {
                    if (s != null && s.equals(permision)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @KeepForRuntime
    public static int getCutoutSafeInsetLeft(View view){
        try {
            // Reached through reflection so the code needs no compile-time WindowInsets or
            // DisplayCutout API; a non-null cutout gives its left safe inset directly.
            Object insets = ReflectUtil.call(Object.class, view, "getRootWindowInsets");//android.view.WindowInsets
            Object displayCutout =  ReflectUtil.call(Object.class, insets, "getDisplayCutout", new Object[0]);//android.view.DisplayCutout;
            if( displayCutout != null ){
                int left = ReflectUtil.call(int.class, displayCutout, "getSafeInsetLeft");
                return left;
            }
            //只处理这一种
            Activity activity = Config.getActivity();
            if( activity != null){
                android.view.Display display = activity.getWindowManager().getDefaultDisplay();
                if (display != null && display.getRotation() == android.view.Surface.ROTATION_90) {
                    return LazyInitializer.sCutoutHeidht;
                }
            }

        } catch (Throwable e) {
        }
        // Reached for other rotations, a null Activity, or anything thrown above.
        return 0;
    }

    /**
     * 直接启动 intent, 参考android.content.Intent
     *
     * 支持的 key: action, flags, pkgName + className, data, dataType, category, extra
     * extra 的 key/value 都是字符串类型, 格式: key1/value1,key2/value2
     * flags 可以是十进制或以 0x 开头的十六进制
     */
    @KeepForRuntime
    public static void startActivity(Context context, Map<String,String> body){
        // body must be non-null; each key is optional, and the present ones are applied to a
        // single Intent. The action, data, dataType, category and extra texts pass through
        // decodeEscapes first.
        Intent intent = null;
        if( body.containsKey("action")){
            String action = body.get("action");
            action = MediaPushUtils.decodeEscapes(context, action);
            intent = new Intent(action);
        }else{
            intent = new Intent();
        }
        if( body.containsKey("flags")){
            String flags = body.get("flags");
            // setFlags replaces all flags. Example: "0x10000000" parses in base 16 to 268435456,
            // and "268435456" gives the same in base 10; a value past Integer.MAX_VALUE, such as
            // "0x80000000", throws NumberFormatException to the caller.
            if( flags.startsWith("0x")){
                flags = flags.substring(2);
                intent.setFlags(Integer.parseInt(flags, 16));
            }else {
                intent.setFlags(Integer.parseInt(flags));
            }
        }
        // The explicit component is set only when both pkgName and className are present; one
        // alone is ignored.
        if( body.containsKey("pkgName") && body.containsKey("className")){
            String pkgName = body.get("pkgName");
            String className = body.get("className");
            intent.setClassName(pkgName, className);
        }
        //data/dataType
        if( body.containsKey("data") ){
            boolean hasDataType = body.containsKey("dataType");
            String data = body.get("data");
            Uri uri = Uri.parse(MediaPushUtils.decodeEscapes(context, data));
            // setDataAndType sets both together, since Intent.setData and Intent.setType each
            // clear the other.
            if( hasDataType ){
                data = body.get("dataType");
                intent.setDataAndType(uri, MediaPushUtils.decodeEscapes(context, data));
            }else{
                intent.setData(uri);
            }
        }
        String cata;
        // Only one category can be added from the map.
        if (body.containsKey("category")) {
            cata = body.get("category");
            intent.addCategory(MediaPushUtils.decodeEscapes(context, cata));
        }
        //暂时支持 extra 的类型都是 String
        if (body.containsKey("extra")) {
            final String ext = body.get("extra");
            // Example: "k1/v1,k2/v2" gives two String extras; after decoding and trimming, an
            // entry whose key or value is not present is skipped.
            Map<String, String> extras = MediaPushUtils.parseKeyValueMap(ext, ",", "/");
            for (Map.Entry<String, String> extra : extras.entrySet()) {
                String k = extra.getKey();
                String v = extra.getValue();
                if (k != null) k = MediaPushUtils.decodeEscapes(context, k).trim();
                if (v != null) v = MediaPushUtils.decodeEscapes(context, v).trim();
                if (MediaPushUtils.isPresent(k) && MediaPushUtils.isPresent(v)) {
                    intent.putExtra(k, v);
                }
            }
        }
        // Launch exceptions such as ActivityNotFoundException reach the caller; when context is
        // not an Activity, the platform expects FLAG_ACTIVITY_NEW_TASK in flags.
        context.startActivity(intent);
    }

    /**
     * sCutoutEnable is fixed once, when this class is first used: true when the platform
     * DisplayCutout class exists, otherwise decided by vendor checks keyed on Build.BRAND.
     */
    @KeepForRuntime
    public static class LazyChecker {
        public static final boolean sCutoutEnable;

        static {
            boolean enable;
            // The do/while(false) is a block that break can leave early; enable stays false
            // whenever a vendor check is skipped or throws before assigning.
            do {
                try {
                    Class<?> clazz = ReflectUtil.getClass("android.view.DisplayCutout");
                    enable = clazz != null;
                    if( enable ) break;
                } catch (Throwable e) {
                    // If the class lookup throws, the vendor checks are skipped and the result is
                    // false.
                    enable = false;
                    break;
                }
                try {
                    String manufacturer = Build.BRAND;
                    if( manufacturer == null ) break;
                    if( manufacturer.length() <= 0) break;
                    manufacturer = manufacturer.toLowerCase(Locale.ROOT);

                    Context context = Config.getContext();
                    // Brands are matched by substring of the lowercased value, and each branch
                    // queries that vendor's own notch API; other brands stay false.
                    if( manufacturer.contains("oppo") ){
                        if( context != null ) {
                            enable = context.getPackageManager().hasSystemFeature(
                                    "com.oppo.feature.screen.heteromorphism");
                        }
                    }else if( manufacturer.contains("vivo")){
                        enable = (Boolean)ReflectUtil.call(boolean.class, "android.util.FtFeature",
                                "isFeatureSupport", new Class<?>[]{int.class}, new Object[]{0x00000020});
                    }else if( manufacturer.contains("huawei")){
                        enable = (Boolean)ReflectUtil.call(boolean.class, "com.huawei.android.util.HwNotchSizeUtil",
                                "hasNotchInScreen");
                    }
                } catch (Throwable e) {
                }
            } while( false );
            sCutoutEnable = enable;
        }
    }

    /**
     * sCutoutHeidht is computed once, on first use: a vendor-reported notch height when it is
     * positive, otherwise the status bar height in pixels, or 0 with no context or on an error.
     */
    @KeepForRuntime
    public static class LazyInitializer{
        public static final int sCutoutHeidht;
        static {
            int height = 0;
            String manufacturer = Build.BRAND;
            do {
                if (manufacturer != null && manufacturer.length() > 0) {
                    manufacturer = manufacturer.toLowerCase(Locale.ROOT);

                    if (manufacturer.contains("huawei")) {
                        int[] ret = (int[]) ReflectUtil.call(int[].class, "com.huawei.android.util.HwNotchSizeUtil",
                                "getNotchSize");
                        // Only a two-element result is used, and its second element is taken as
                        // the height.
                        if (ret != null && ret.length == 2) {
                            height = ret[1];
                        }
                    }
                    if( height > 0 ) break;
                }
                // Falls back whenever the vendor path gives nothing positive, which includes every
                // other brand.
                height = 0;
                try {
                    Context context = Config.getContext();
                    if( context != null ) {
                        Resources resources = context.getResources();
                        // Looks up the framework's status_bar_height dimension; an id of 0 means
                        // it was not found.
                        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                        if (resourceId > 0) {
                            height = resources.getDimensionPixelSize(resourceId);
                        } else {
                            // Fallback in density-independent pixels, scaled and rounded up;
                            // example: 24 at density 2.75 is 66.0, giving 66, and 25 at 3.5 is
                            // 87.5, giving 88.
                            height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 24 : 25;
                            height = (int) Math.ceil(height * resources.getDisplayMetrics().density);
                        }
                    }
                } catch (Throwable e) {
                    height = 0;
                }
            } while( false );
            sCutoutHeidht = height;
        }
    }
}
