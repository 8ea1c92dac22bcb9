package app.core.storage.ups;

import android.content.Context;

import app.prefs.PrefsStore;

/** The UPS service settings of the push process, read from the push settings file. */
public final class UpsConfigProvider {
    private final Context context;

    public UpsConfigProvider(Context context) {
        this.context = context;
    }

    public Config getConfig() {
        Config config = new Config();
        config.upsLimit = PrefsStore.Companion.getPreferences("4A163586C9D27AA996975E7E3A6175FA")
                .getInt("push_notification_limit", 0);
        return config;
    }

    public static final class Config {
        public int upsLimit;
    }
}
