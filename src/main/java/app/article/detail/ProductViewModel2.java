package app.article.detail;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.garrovan.model.entity.Product;

import java.util.ArrayList;

import o.b.k.s_2;

import w.w.c.i;

/**
 * Exposes the article's products as a list, plus a single Product derived from that list.
 */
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
        // super(context) runs before the null check, so a null context reaches the parent
        // constructor first.
        super(context);

        if (context == null) {
            i.a("context");
            throw null;
        }
        LiveData productsData = s_2.a(this.getArticleData(), new ArticleProductsFunction());

        i.a(productsData, "Transformations.map(this) { transform(it) }");
        // This must be assigned before the next line, because the single-product data is built
        // from it.
        this.products = productsData;
        LiveData productData = s_2.a(this.products, new ProductFromListFunction());
        i.a(productData, "Transformations.map(this) { transform(it) }");
        this.product = productData;
    }
}
