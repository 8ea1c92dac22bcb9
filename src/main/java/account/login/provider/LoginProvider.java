/*
 * Contract each login platform implements: start a login from an activity, sign out, handle
 * actions, and take activity results from the host.
 */
package account.login.provider;

import android.app.Activity;
import android.content.Intent;

import account.login.LoginParams;
import account.login.provider.action.LoginAction;

public interface LoginProvider {

	void login(Activity activity, LoginParams params);

	void logout();

	void handleAction(LoginAction<?> event, LoginListener listener);

	void onActivityResult(final int requestCode, final int resultCode, final Intent data);
}
