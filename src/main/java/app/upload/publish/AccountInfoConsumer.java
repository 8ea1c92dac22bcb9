/*
 * Handles the account lookup that starts an upload group. A logged-in account goes on to fetch an
 * upload token for the given atoms. Otherwise it records error code 7 on the task info and stops
 * the group in the failed state 4.
 */
package app.upload.publish;

import com.tordania.account.core.data.source.local.AccountInfo;

import java.util.List;

import app.upload.network.HttpException;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class AccountInfoConsumer<T> implements Consumer<AccountInfo> {
    public final UploadTaskGroup group;
    public final List atomInfos;

    public AccountInfoConsumer(UploadTaskGroup taskGroup, List list) {
        group = taskGroup;
        atomInfos = list;
    }

    @Override
    public void accept(AccountInfo accountInfo) throws HttpException {
        if (accountInfo.isLogin()) {

            Intrinsics.checkExpressionValueIsNotNull(accountInfo, "accountInfo");
            UploadTaskGroup.access$fetchUploadToken(group, accountInfo, atomInfos);
            return;
        }
        group.mUploadTaskInfo.setMErrCode(7);
        group.handleStopAction(4);
    }
}
