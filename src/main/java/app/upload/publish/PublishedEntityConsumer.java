/*
 * Builds a ContentEntity from the first article of a publish result and stores it on the task info
 * as the published entity.
 */
package app.upload.publish;

import com.uc.alibuy.feedbase.model.ContentEntity;
import com.garrovan.model.entity.Article;
import com.garrovan.model.entity.datalist.ArticleListData;

import java.util.List;

/**
 * 发布结果消费器
 */
public final class PublishedEntityConsumer<T> implements io.reactivex.functions.Consumer {

    public final PublishStarter starter;

    public PublishedEntityConsumer(PublishStarter publishStarter) {
        this.starter = publishStarter;
    }

    @Override
    public final void accept(Object obj) {

        ArticleListData articleListData = (ArticleListData) obj;
        List<Article> items = articleListData.getItems();

        // Null items throw NullPointerException, and an empty list makes get(0) throw. Running
        // inside doOnNext, either error flows on to retry and PublishObserver.onError.
        if (items == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }

        Article article = items.get(0);
        ContentEntity contentEntity = new ContentEntity();
        contentEntity.bizData = article;
        // The channel id is fixed to 201, and the timestamp is the time of this call, not of the
        // publish.
        contentEntity.setChId("201");
        contentEntity.dataType = articleListData.getData_type();
        contentEntity.setId(article.getId());
        contentEntity.timeStamp = System.currentTimeMillis();
        this.starter.task.mUploadTaskInfo.setMPublishedEntity(contentEntity);

    }
}
