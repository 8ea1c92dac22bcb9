/*
 * Declares the account operations callers rely on: a profile update, the current session token,
 * and asynchronous lookups of the signed-in and visitor accounts as RxJava streams.
 */
package account.base;

import com.tordania.account.core.data.entity.ClassifiedUserData;
import com.tordania.account.core.data.entity.UserData;
import com.tordania.account.core.data.source.local.AccountInfo;

import io.reactivex.Observable;

/**
 * The account calls of 'account/base'.
 */
public interface AccountMarker {
    Observable<ClassifiedUserData> updateUserProfile(UserData userData);

    String getSessionToken();

    Observable<AccountInfo> getAccountInfoAsync();

    Observable<AccountInfo> getVisitorAccountAsync();
}
