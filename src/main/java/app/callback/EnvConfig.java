package app.callback;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.ApplicationContext;

/**
 * The server environment ("release", "pre" or "test"): a saved choice, which setEnv can
 * override until the process ends; each environment has its own signature key slot.
 */
public final class EnvConfig {
    private static final String[] SLOTS = {"release", "pre", "test"};
    private static String override;

    private EnvConfig() {
    }

    private static SharedPreferences prefs() {
        return ApplicationContext.get().getSharedPreferences("env_config", Context.MODE_PRIVATE);
    }

    /** The environment in use; "" when none was chosen (release). */
    public static String getEnv() {
        if (override != null) {
            return override;
        }
        return prefs().getString("env", "");
    }

    /** Uses env until restart; null goes back to the saved one. */
    public static void setEnv(String env) {
        override = env;
    }

    public static void saveEnv(String env) {
        prefs().edit().putString("env", env).commit();
    }

    /** Key slot of the environment: 0 release, 1 pre, 2 test. */
    public static short getAppSlot() {
        String env = getEnv();
        for (short i = 0; i < SLOTS.length; i++) {
            if (SLOTS[i].equalsIgnoreCase(env)) {
                return i;
            }
        }
        return 0;
    }

    public static String getSlotName() {
        return SLOTS[getAppSlot()];
    }
}
