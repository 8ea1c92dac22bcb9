/*
 * Detects whether a display has a notch and how far content must be inset on the left and right. A
 * provider is chosen once at class load: the platform cutout API on Android P and later,
 * manufacturer-specific checks on Android O through O MR1, and a no-notch default otherwise. The
 * static getters delegate to that provider, and hasNotch keeps the provider's first answer for the
 * rest of the process.
 */
package app.screen.notch;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import app.util.SystemUtil;

import java.util.Locale;

public class NotchHelper {

    public static final DefaultNotch notchProvider;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            notchProvider = new CutoutNotch();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // API 26
            String mManufacturer = Build.MANUFACTURER;
            if (mManufacturer != null) {
                // Lowercasing with a fixed English locale keeps the match stable whatever the
                // device language, since some locales map letters differently.
                String manufacturer = mManufacturer.toLowerCase(Locale.ENGLISH);
                if ("huawei".equals(manufacturer)) {
                    notchProvider = new HuaweiNotch();
                } else if ("vivo".equals(manufacturer)) {
                    notchProvider = new VivoNotch();
                } else if ("oppo".equals(manufacturer)) {
                    notchProvider = new OppoNotch();
                } else {
                    notchProvider = new DefaultNotch();
                }
            } else {
                notchProvider = new DefaultNotch();
            }
        } else {
            notchProvider = new DefaultNotch();
        }
    }

    /**
     * Base provider reporting no notch and zero insets; used when no specific check applies.
     */
    public static class DefaultNotch {

        public int getLeftInset(Activity activity) {
            return 0;
        }

        public int getRightInset(Activity activity) {
            return 0;
        }

        public boolean hasNotch(Activity activity) {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    public static class CutoutNotch extends DefaultNotch {

        /**
         * Returns null when the activity has no window or the decor view has no root insets yet,
         * for example before attachment; callers treat null as no notch and zero insets.
         */
        public final DisplayCutout getCutout(Activity activity) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                WindowInsets insets = decorView.getRootWindowInsets();
                if (insets != null) {
                    return insets.getDisplayCutout();
                }
            }
            return null;
        }

        @TargetApi(Build.VERSION_CODES.P)
        @Override
        public int getLeftInset(Activity activity) {
            DisplayCutout cutout = getCutout(activity);
            if (cutout != null) {
                return cutout.getSafeInsetLeft();
            }
            return 0;
        }

        @TargetApi(Build.VERSION_CODES.P)
        @Override
        public int getRightInset(Activity activity) {
            DisplayCutout cutout = getCutout(activity);
            if (cutout != null) {
                return cutout.getSafeInsetRight();
            }
            return 0;
        }

        @TargetApi(Build.VERSION_CODES.P)
        @Override
        public boolean hasNotch(Activity activity) {
            return getCutout(activity) != null;
        }
    }

    /**
     * Asks a vendor utility class through reflection; a missing class or a non-Boolean result
     * counts as no notch.
     */
    public static class HuaweiNotch extends StatusBarNotch {
        @Override
        public boolean hasNotch(Activity activity) {
            boolean hasNotch = false;
            try {
                Object o = SystemUtil.invokeStaticMethod(
                        Class.forName("com.huawei.android.util.HwNotchSizeUtil"), "hasNotchInScreen", null, null);
                if (o instanceof Boolean) {
                    hasNotch = (boolean) o;
                }
            } catch (ClassNotFoundException e) {
                // Ignore ClassNotFound
            }
            return hasNotch;
        }
    }

    @SuppressLint("PrivateApi")
    public static class VivoNotch extends StatusBarNotch {
        @Override
        @SuppressLint("PrivateApi")
        public boolean hasNotch(Activity activity) {
            // Calls a vendor feature query with one int argument; a missing class or a non-Boolean
            // result gives false.
            try {
                Class<?> ftFeature = Class.forName("android.util.FtFeature");
                Class<?>[] argSigs = {Integer.TYPE};
                final int param = 0x00000020;   //是否有凹槽(刘海)特征
                Object[] args = {param};
                Object object = SystemUtil.invokeStaticMethod(ftFeature, "isFeatureSupport", argSigs, args);
                if (object instanceof Boolean) {
                    return (boolean) object;
                }
                return false;
            } catch (ClassNotFoundException e) {
                return false;
            }
        }
    }

    public static class OppoNotch extends StatusBarNotch {
        @TargetApi(Build.VERSION_CODES.O)
        @Override
        public boolean hasNotch(Activity activity) {
            final String FEATURE_OPPO_NOTCH = "com.oppo.feature.screen.heteromorphism";
            // Relies on a vendor system feature flag declared on the device.
            PackageManager pm = SystemUtil.getPackageManager();
            return pm.hasSystemFeature(FEATURE_OPPO_NOTCH);
        }
    }

    public static int getLeftInset(Activity activity) {
        return notchProvider.getLeftInset(activity);
    }

    public static int getRightInset(Activity activity) {
        return notchProvider.getRightInset(activity);
    }

    public static Boolean cachedHasNotch = null;

    /**
     * Synchronized so only one thread fills the cache; the first activity passed decides the
     * result for every later call, whatever activity is given afterwards.
     */
    public static synchronized boolean hasNotch(Activity activity) {
        // Return a cached value
        if (cachedHasNotch == null) {
            cachedHasNotch = notchProvider.hasNotch(activity);
        }
        return cachedHasNotch;
    }

    /**
     * Base for the manufacturer providers, which have no cutout geometry; in landscape a notched
     * device is given a status-bar-height inset on both sides.
     */
    public static class StatusBarNotch extends DefaultNotch {
        public int statusBarHeight = 0;

        @Override
        public int getLeftInset(Activity activity) {
            // This calls the provider's own hasNotch, not the cached static one, so the vendor
            // check runs on every inset query.
            if (hasNotch(activity) && SystemUtil.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return getStatusBarHeight();
            } else {
                return 0;
            }
        }

        @Override
        public int getRightInset(Activity activity) {
            if (hasNotch(activity) && SystemUtil.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return getStatusBarHeight();
            } else {
                return 0;
            }
        }

        public final int getStatusBarHeight(){
            // Zero doubles as not yet read, so if the height stays 0 the lookup repeats on later
            // calls.
            if(statusBarHeight==0){
                // getIdentifier returns 0 when the dimension is not found, which the check below
                // turns into a height of 0.
                @SuppressLint("InternalInsetResource") int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
                int height = 0;
                if (resourceId > 0) {
                    height = Resources.getSystem().getDimensionPixelSize(resourceId);
                }
                statusBarHeight = height;
            }
            return statusBarHeight;
        }
    }
}
