/*
 * Reads the framework's config_showNavigationBar boolean by name to tell whether a navigation bar
 * is shown.
 */
package com.platform.common.system.navigation;

import android.app.Activity;
import android.content.res.Resources;

/** Whether the device shows the system navigation bar. */
public final class NavigationBarHelper {
    private NavigationBarHelper() {
    }

    public static boolean hasNavigationBar(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier returns 0 when the resource is absent, which yields false.
        return id > 0 && res.getBoolean(id);
    }
}
