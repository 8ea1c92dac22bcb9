package app.preset;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.config.ConfigReader;
import app.debug.DebugConfig;
import app.user.UserSession;
import app.util.ApplicationContext;

/** App constants, the remote config store and the run-time switches of the media engine. */
public final class AppConfig {
    /** Authority of the app's FileProvider (declared in the manifest). */
    public static final String FILE_PROVIDER_AUTHORITY = "com.garrovan.id.usharefileprovider";

    public static final AppConfig instance = new AppConfig();
    /** Remote config values. */
    public static final ConfigReader.Companion store = ConfigReader.Companion;

    /** Switches set while recording (e.g. "audio-mixed" = "1") and read by the players. */
    public final Map<String, String> params = new ConcurrentHashMap<>();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return instance;
    }

    /** Clears the switches of the previous recording. */
    public void init() {
        params.clear();
    }

    public boolean isDebug() {
        return DebugConfig.INSTANCE.isDebug();
    }

    /** The signed-in user and the install channel. */
    public static final class App {
        private App() {
        }

        public static String getUserId() {
            return UserSession.userId;
        }

        /** The install channel ("pub" or "pub#subpub" from attribution), "" before it is known. */
        public static String getChannel() {
            Context context = ApplicationContext.get();
            return context == null ? "" : context.getSharedPreferences("app_channel", Context.MODE_PRIVATE).getString("channel", "");
        }

        /** The logged-in account's service ticket, or "". */
        public static String getServiceTicket() {
            com.tordania.account.core.data.source.local.AccountInfo info =
                    com.tordania.account.core.AccountManager.Companion.getInstance().getAccountInfo();
            return info == null || info.serviceTicket == null ? "" : info.serviceTicket;
        }

        /** The "cp" value kept beside the channel, or "". */
        public static String getCp() {
            Context context = ApplicationContext.get();
            return context == null ? "" : context.getSharedPreferences("app_channel", Context.MODE_PRIVATE).getString("cp", "");
        }

        public static void setChannel(String channel) {
            ApplicationContext.get().getSharedPreferences("app_channel", Context.MODE_PRIVATE).edit().putString("channel", channel).apply();
        }
    }
}
