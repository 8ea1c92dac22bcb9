/*
 * Maps an Article to a new ArrayList of its products, so callers get a list they can change
 * without touching the article's own list.
 */
package app.article.detail;

import com.garrovan.model.entity.Article;
import com.garrovan.model.entity.Product;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleProductsFunction<I, O> implements androidx.arch.core.util.Function {
    @Override
    public final Object apply(Object input) {
        Article it = (Article) input;
        ArrayList list = new ArrayList();
        List<Product> products = it.getProducts();
        // Null products throw instead of yielding an empty list.
        if (products != null) {
            list.addAll(products);
            return list;
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

}
