/*
 * Status-bar helpers for pages drawn edge to edge. setStatusBarColor makes the window draw its own
 * coloured bar with the content laid out beneath it, setLightStatusBar toggles dark icons, and
 * addStatusBarPadding pushes a view down by the bar's height, read from the platform's
 * status_bar_height dimension. Every other method of StatusBarController calls one of these three,
 * and the outer class's statics forward to its shared Companion or to getStatusBarHeight.
 */
package app.common.ui.statusbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Immersive status bar: the content is laid out under a coloured (often transparent) status bar,
 * and toolbars are pushed down by the bar's height.
 */
public final class ImmersiveStatusBar {

    /** The status-bar operations; every name the pages use maps onto the three jobs below. */
    public static class StatusBarController {
        /**
         * An empty subclass, so StatusBarController.Companion behaves exactly like the base
         * controller.
         */
        public static final class Companion extends StatusBarController {
        }

        /**
         * A separate object from the outer class's Companion, with the same behaviour.
         */
        public static final Companion Companion = new Companion();

        /** Lays the content out under the status bar and gives the bar this colour. */
        public void setStatusBarColor(Activity activity, int color) {
            // A null activity is ignored, so callers need no check.
            if (activity == null) {
                return;
            }
            Window window = activity.getWindow();
            // Android applies setStatusBarColor only when the translucent-status flag is clear and
            // the window draws system bar backgrounds, so both flags are set first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            // The existing flags are kept and the two layout flags added, so the content extends
            // under the bar and its layout stays put when bars show or hide; toolbars then need
            // addStatusBarPadding.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(color);
        }

        public void setColor(Activity activity, int color) {
            setStatusBarColor(activity, color);
        }

        /**
         * The colour is applied as given; transparency comes only from the colour the caller
         * passes.
         */
        public void setTransparent(Activity activity, int color) {
            setStatusBarColor(activity, color);
        }

        public void applyStatusBar(Activity activity, int color) {
            setStatusBarColor(activity, color);
        }

        public void applyImmersive(Activity activity, int color) {
            setStatusBarColor(activity, color);
        }

        public void applyTopInset(Activity activity, int color) {
            setStatusBarColor(activity, color);
        }

        public void setTopPadding(Activity activity, int color) {
            setStatusBarColor(activity, color);
        }

        /** light: dark icons for a light bar. */
        public void setLightStatusBar(Window window, boolean light) {
            // A null window is ignored.
            if (window == null) {
                return;
            }
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit changes, so the layout flags set by setStatusBarColor
            // are kept; the bit has effect from API 23.
            flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }

        public void setLightMode(Window window, boolean light) {
            setLightStatusBar(window, light);
        }

        /**
         * dark is passed as light: true gives dark icons, which suit a light bar.
         */
        public void setDarkText(Window window, boolean dark) {
            setLightStatusBar(window, dark);
        }

        public void applyWindow(Window window, boolean light) {
            setLightStatusBar(window, light);
        }

        /** Moves the view's content below the status bar, growing a fixed height by the same amount. */
        public void addStatusBarPadding(View view) {
            if (view == null) {
                return;
            }
            // With no status_bar_height resource the inset is 0 and the view keeps its size and
            // padding.
            int inset = getStatusBarHeight(view.getContext());
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Example: a 56px toolbar with a 24px inset becomes 80px tall with 24px more top
            // padding, so its content keeps 56px. WRAP_CONTENT and MATCH_PARENT are negative and
            // are left alone; only the padding grows.
            if (lp != null && lp.height > 0) {
                lp.height += inset;
                view.setLayoutParams(lp);
            }
            // Added to the current padding, so each call on the same view moves it down by one
            // more inset.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + inset, view.getPaddingRight(), view.getPaddingBottom());
        }

        public void fitToolbar(View view) {
            addStatusBarPadding(view);
        }

        public void adjustToolbar(View view) {
            addStatusBarPadding(view);
        }

        public void attachToolbar(View view) {
            addStatusBarPadding(view);
        }

        public void applyToolbarOffset(View view) {
            addStatusBarPadding(view);
        }

        public void applyToolbar(View view) {
            addStatusBarPadding(view);
        }

        public void fitStatusBarHeight(View view) {
            addStatusBarPadding(view);
        }

        public void fitStatusBar(View view) {
            addStatusBarPadding(view);
        }

        public void setup(View view) {
            addStatusBarPadding(view);
        }
    }

    /**
     * The outer class's controller type; its single instance is published under four names below.
     */
    public static final class Companion extends StatusBarController {
    }

    public static final Companion Companion = new Companion();
    /**
     * instance, controller and CONTROLLER are the same object as Companion.
     */
    public static final Companion instance = Companion;
    public static final Companion controller = Companion;
    public static final Companion CONTROLLER = Companion;

    private ImmersiveStatusBar() {
    }

    public static int getStatusBarHeight(Context context) {
        // Looked up by name in the android package; getIdentifier returns 0 when the resource is
        // absent, and the height then reads as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The size comes back in pixels for this device's density.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getBarHeight(Context context) {
        return getStatusBarHeight(context);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Companion.setStatusBarColor(activity, color);
    }

    public static void setLightStatusBar(Window window, boolean light) {
        Companion.setLightStatusBar(window, light);
    }

    public static void setLightMode(Window window, boolean light) {
        Companion.setLightStatusBar(window, light);
    }

    public static void fitToolbar(View view) {
        Companion.addStatusBarPadding(view);
    }

    public static void addStatusBarPadding(View view) {
        Companion.addStatusBarPadding(view);
    }
}
