package app.article.detail;

import com.tordania.account.core.data.source.local.AccountInfo;
import com.garrovan.model.entity.Article;

import app.feed.events.LikeRepository;

import io.reactivex.functions.Function;

/**
 * For the account value, this likes the holder's current article and returns the like request. The account itself is only null-checked.
 */
public final class ArticleProductMapper<T, R> implements Function {
    @Override
    public Object apply(Object account) {
        if ((AccountInfo) account == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "account");
            throw null;
        }

        // The article is read at apply time, not at construction, so each call likes the article
        // held at that moment.
        Article article = this.holder.getArticle();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(article, "it");

        return LikeRepository.like(article);
    }

    public final LikeToggleFunction holder;

    public ArticleProductMapper(LikeToggleFunction holder) {
        this.holder = holder;
    }


}
