/*
 * Given the signed-in account, posts the task's publish request and runs the response through a
 * reactive chain that ends in PublishObserver.
 */
package app.upload.publish;

import app.base.network.ApiClientFactory;
import app.base.AppGlobals;
import app.util2.AppUtils;
import app.upload.network.UploadApi;
import com.tordania.account.core.data.source.local.AccountInfo;
import com.garrovan.business.ugc.publish.upload.api.PublishRequestBody;

/**
 * 上传资源开始
 */
public final class PublishStarter<T> implements io.reactivex.functions.Consumer {

    public final UploadTaskGroup task;

    public PublishStarter(UploadTaskGroup uploadTaskGroup) {
        this.task = uploadTaskGroup;
    }

    @Override
    public final void accept(Object obj) {
        AccountInfo accountInfo = (AccountInfo) obj;
        // A null ucid is sent as an empty string. FirstArticleMapper picks the first article or
        // throws, PublishedEntityConsumer records it on the task, and ArticleEntityMapper turns it
        // into JSON. retry(1) resubscribes once after any error, so the request and mappings run
        // at most twice. Results then reach PublishObserver on the Android main thread.
        ApiClientFactory.forBaseUrl(AppUtils.getInteractHost(AppGlobals.env)).create(UploadApi.class).postUlove(accountInfo.ucid != null ? accountInfo.ucid : "", "write_swift", PublishRequestBody.Companion.create(this.task.mUploadTaskInfo)).map(FirstArticleMapper.INSTANCE).doOnNext(new PublishedEntityConsumer(this)).map(ArticleEntityMapper.INSTANCE).retry(1L).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PublishObserver(this));
    }
}
