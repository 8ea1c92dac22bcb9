package app.article.detail;

import com.tordania.account.core.data.source.local.AccountInfo;
import com.garrovan.model.entity.Article;

import app.core.ui.common.event.ArticleEvents;

import t.a.x.i;

/**
 * For every account value, this publishes the holder's current article and returns whatever
 * publish returns. The account itself is only null-checked.
 */
public final class ArticleProductMapper<T, R> implements i {
    @Override
    public Object apply(Object account) {
        if ((AccountInfo) account == null) {
            w.w.c.i.a("account");
            throw null;
        }

        ArticleEvents.Publisher publisher = ArticleEvents.publisher;
        // The article is read at apply time, not at construction, so each call publishes the
        // article held at that moment.
        Article article = this.holder.article;
        w.w.c.i.a(article, "it");

        return publisher.publish(article);
    }

    public final ArticleViewModel.LikeToggleFunction holder;

    public ArticleProductMapper(ArticleViewModel.LikeToggleFunction holder) {
        this.holder = holder;
    }


}
