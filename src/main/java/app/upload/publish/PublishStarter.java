package app.upload.publish;

import app.base.network.ApiClientFactory;
import app.config.HostProvider;
import app.config.ServerHosts;
import app.upload.network.UploadApi;
import com.tordania.account.core.data.source.local.AccountInfo;
import com.garrovan.business.ugc.publish.upload.api.PublishRequestBody;

/**
 * 上传资源开始
 */
public final class PublishStarter<T> implements t.a.x.f {

    public final UploadTaskGroup task;

    public PublishStarter(UploadTaskGroup uploadTaskGroup) {
        this.task = uploadTaskGroup;
    }

    /**
     * Posts the task's publish request to the UGC host under the account's ucid. A null ucid is
     * sent as an empty string.
     */
    @Override
    public final void a(Object obj) {
        AccountInfo accountInfo = (AccountInfo) obj;
        ((UploadApi) ApiClientFactory.forBaseUrl(HostProvider.getHost(ServerHosts.UGC)).create(UploadApi.class)).postUlove(accountInfo.ucid != null ? accountInfo.ucid : "", "write_swift", PublishRequestBody.Companion.from(this.task.taskInfo)).b(FirstArticleMapper.INSTANCE).d(new PublishedEntityConsumer(this)).b(ArticleEntityMapper.INSTANCE).a(1L).a(t.a.u.a.a.a()).a(new PublishObserver(this));
    }
}
