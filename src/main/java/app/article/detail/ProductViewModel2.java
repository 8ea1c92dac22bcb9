/*
 * Derives two LiveData chains from the inherited article data: the article's products copied into
 * a list, then the first product of that list. Both re-emit whenever the article data emits and
 * hold no state of their own.
 */
package app.article.detail;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.garrovan.model.entity.Product;

import java.util.ArrayList;

import androidx.lifecycle.Transformations;

import kotlin.jvm.internal.Intrinsics;

public final class ProductViewModel2 extends ArticleViewModel {
    public final LiveData<ArrayList<Product>> products;
    public final LiveData<Product> product;

    public final LiveData<ArrayList<Product>> getProducts() {
        return this.products;
    }

    public final LiveData<Product> getProduct() {
        return this.product;
    }

    public ProductViewModel2(Context context) {
        super(context);

        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        LiveData productsData = Transformations.map(this.getArticleData(), new ArticleProductsFunction()::apply);

        Intrinsics.checkExpressionValueIsNotNull(productsData, "Transformations.map(this) { transform(it) }");
        this.products = productsData;
        // Built on products rather than on the article, so it re-emits each time the list does; an
        // empty product list makes this mapping throw.
        LiveData productData = Transformations.map((LiveData) this.products, new ProductFromListFunction()::apply);
        Intrinsics.checkExpressionValueIsNotNull(productData, "Transformations.map(this) { transform(it) }");
        this.product = productData;
    }
}
