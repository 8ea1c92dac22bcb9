/*
 * Converts dp to pixels and reports screen size from the app's display metrics; positive override
 * values replace the reported height and width.
 */
package app.device;

import android.util.DisplayMetrics;

import app.util.SystemUtil;

public final class ScreenMetrics {
	public static int overrideWidth, overrideHeight;

    public static float getDensity() {
        return SystemUtil.getDisplayMetrics().density;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.625
        // is 26.25 + 0.5 = 26.75, giving 26.
        return (int) (dp * getDensity() + 0.5f);
    }

    public static int getLongerSide() {
        // Unlike the size getters below, this ignores the override fields.
        DisplayMetrics dm = SystemUtil.getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    public static int getShorterSide() {
        DisplayMetrics dm = SystemUtil.getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static int getScreenHeight() {
        if (overrideHeight > 0) {
            return overrideHeight;
        }
        DisplayMetrics dm = SystemUtil.getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenWidth() {
        if (overrideWidth > 0) {
            return overrideWidth;
        }
        DisplayMetrics dm = SystemUtil.getDisplayMetrics();
        return dm.widthPixels;
    }
}
