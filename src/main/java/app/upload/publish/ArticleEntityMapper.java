/*
 * Turns an ArticleListData into its JSON string through GsonHolder, as one shared instance used in
 * a reactive map step of the publish chain.
 */
package app.upload.publish;

import app.json.GsonHolder;
import com.garrovan.model.entity.datalist.ArticleListData;

/**
 * 数据类型转换
 */
public final class ArticleEntityMapper<T, R> implements io.reactivex.functions.Function<T, R> {

    public static final ArticleEntityMapper INSTANCE = new ArticleEntityMapper();

    @Override
    public Object apply(Object obj) {
        ArticleListData articleListData = (ArticleListData) obj;
        // A null input throws through the Kotlin null check instead of producing JSON.
        if (articleListData == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(articleListData, "articleListData");
            throw null;
        }
        return GsonHolder.toJson(articleListData);

    }
}
