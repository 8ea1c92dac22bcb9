package account.login.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.net.ConnectException;

import account.callback.AccountCallback;
import account.exception.AccountException;
import account.login.LoginClient;
import account.login.LoginParams;
import account.login.provider.action.LoginAction;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Phone login (platform 2): params.mobile and the SMS code in params.extra go to the account
 * server; its user becomes the logged-in account. A server error code is reported as it is, a
 * connection failure as 4 and any other failure as 5.
 */
public final class LegacyLoginProvider extends BaseLoginProvider {

    public LegacyLoginProvider(Context context, LoginClient client, AccountCallback callback) {
        super(context, client, callback);
    }

    @Override
    public void init(Context ctx) {
    }

    @Override
    public void login(Activity activity, LoginParams params) {
        accountHandler.loginWithSmsCode(params.mobile, params.extra)
                .map(data -> buildAccountInfo(data, 2, "mobile"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::notifySuccess, e -> notifyError(e instanceof AccountException
                        ? ((AccountException) e).getExceptionCode() : e instanceof ConnectException ? 4L : 5L));
    }

    @Override
    public void handleAction(LoginAction<?> event, LoginListener listener) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
