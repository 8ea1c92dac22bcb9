package account;

import android.content.Context;

import com.tordania.account.core.AccountManager;
import com.tordania.account.core.data.source.remote.UCAccountHandler;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders.UTCustomHitBuilder;

import account.callback.AccountCallback;
import account.login.LoginClient;
import account.login.provider.LoginProvider;
import account.login.provider.LoginProviderFactory;

/**
 * The login client of AccountManager: the account server (api, also handed to the providers as
 * accountHandler) and the provider of the login that is running, if any.
 */
public final class AccountClient implements LoginClient {
    public static final Companion Companion = new Companion();

    public final AccountManager manager;
    public final UCAccountHandler accountHandler = new UCAccountHandler();
    public final UCAccountHandler api = accountHandler;
    public LoginProvider loginProvider;

    public AccountClient(AccountManager manager) {
        this.manager = manager;
    }

    /** Starts a login on platform (1 Facebook, 2 SMS) whose outcome goes to callback. */
    public LoginProvider createProvider(Context context, int platform, AccountCallback callback) {
        loginProvider = LoginProviderFactory.Companion.create(context, platform, this, callback);
        return loginProvider;
    }

    public void reset(LoginProvider provider) {
        loginProvider = provider;
    }

    public static final class Companion {
        /** error_code is sent only on failure. */
        public final void trackLoginResult(boolean success, long errorCode) {
            UTCustomHitBuilder builder = new UTCustomHitBuilder("check_signin");
            builder.setEventPage("page_unknown");
            builder.setProperty("ev_ct", "login");
            builder.setProperty("status", success ? "1" : "0");
            builder.setProperty("type", "phone");
            if (!success) {
                builder.setProperty("error_code", String.valueOf(errorCode));
            }
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }
}
