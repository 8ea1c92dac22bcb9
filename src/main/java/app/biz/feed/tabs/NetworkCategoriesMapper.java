package app.biz.feed.tabs;

import java.util.List;

import feed.model.Category;
import io.reactivex.functions.Function;

/** Categories from the server are shown as they came, after CategoryCacheWriter stored them. */
public final class NetworkCategoriesMapper implements Function<List<Category>, List<Category>> {
    public static final NetworkCategoriesMapper INSTANCE = new NetworkCategoriesMapper();

    @Override
    public List<Category> apply(List<Category> categories) {
        return categories;
    }
}
