/*
 * Maps an account record to its logged-in flag; the one shared instance feeds the login check
 * before posting.
 */
package com.garrovan.business.ugc.publish;

import com.tordania.account.core.data.source.local.AccountInfo;

import io.reactivex.functions.Function;

public final class LoginMapper implements Function<AccountInfo, Boolean> {
    public static final LoginMapper INSTANCE = new LoginMapper();

    @Override
    public Boolean apply(AccountInfo accountInfo) {
        return accountInfo.isLogin();
    }
}
