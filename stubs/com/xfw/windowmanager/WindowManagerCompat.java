// Stand-in for the window-manager helper: adds / removes a floating view through its context's WindowManager.
package com.xfw.windowmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class WindowManagerCompat {
    private static WindowManager windowManager(View view) {
        return (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public static void addView(View view, ViewGroup.LayoutParams params) {
        windowManager(view).addView(view, params);
    }

    public static void removeView(View view) {
        windowManager(view).removeView(view);
    }
}
