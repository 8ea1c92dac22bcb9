/*
 * Receives account info and does nothing with it; the shared INSTANCE stands in wherever a no-op
 * account consumer is required.
 */
package app.account.rx;

import com.tordania.account.core.data.source.local.AccountInfo;

import io.reactivex.functions.Consumer;

// 账户信息回调，不做处理
public final class AccountInfoSubscriber<T> implements Consumer<AccountInfo> {

    public static final AccountInfoSubscriber INSTANCE = new AccountInfoSubscriber<>();

    @Override
    public void accept(AccountInfo info) {

    }

}
