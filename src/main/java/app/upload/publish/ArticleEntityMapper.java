package app.upload.publish;

import app.base.json.JsonConverter;
import com.garrovan.model.entity.datalist.ArticleListData;

/**
 * 数据类型转换
 */
public final class ArticleEntityMapper<T, R> implements t.a.x.i<T, R> {

    public static final ArticleEntityMapper INSTANCE = new ArticleEntityMapper();

    @Override
    public Object apply(Object obj) {
        ArticleListData articleListData = (ArticleListData) obj;
        if (articleListData == null) {
            w.w.c.i.a("articleListData");
            throw null;
        }
        // Serialises the whole ArticleListData to JSON, not just its first article.
        return JsonConverter.INSTANCE.toJson(articleListData);

    }
}
