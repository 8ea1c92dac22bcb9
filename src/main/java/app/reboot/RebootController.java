package app.reboot;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.SystemUtil;

/** Debug switch set by the hidden search keyword; kept in preferences so it outlives the restart. */
public final class RebootController {
    public static final RebootController instance = new RebootController();

    private SharedPreferences prefs() {
        return SystemUtil.appContext.getSharedPreferences("reboot_controller", Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        return prefs().getBoolean("enabled", false);
    }

    public void enable() {
        prefs().edit().putBoolean("enabled", true).commit();
    }

    public void disable() {
        prefs().edit().putBoolean("enabled", false).commit();
    }
}
