/*
 * Gives analytics the channel held in app config and a fixed app version string.
 */
package app.monitor.upload;

import com.ut.mini.UTAppInfo;

public final class AppInfoProvider implements UTAppInfo {
    public final String loginStatusKey = "login_status";

    public String getChannel() {
        return app.preset.AppConfig.App.getChannel();
    }

    public String getAppVersion() {
        return "0.2.1.1004";
    }
}
