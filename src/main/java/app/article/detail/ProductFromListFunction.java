/*
 * Picks the first Product of an ArrayList; an empty list makes Kotlin's first throw rather than
 * return null.
 */
package app.article.detail;

import com.garrovan.model.entity.Product;

import java.util.ArrayList;

public final class ProductFromListFunction<I, O> implements androidx.arch.core.util.Function {
    @Override
    public final Object apply(Object input) {
        ArrayList products = (ArrayList) input;
        return (Product) kotlin.collections.CollectionsKt.first(products);
    }

}
