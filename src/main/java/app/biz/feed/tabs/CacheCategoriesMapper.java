/*
 * Identity step for the cached-categories stream: the list passes through unchanged, as the same
 * instance the cache emitted.
 */
package app.biz.feed.tabs;

import java.util.List;

import feed.model.Category;
import io.reactivex.functions.Function;

/** Cached categories are shown as they were stored. */
public final class CacheCategoriesMapper implements Function<List<Category>, List<Category>> {
    public static final CacheCategoriesMapper INSTANCE = new CacheCategoriesMapper();

    @Override
    public List<Category> apply(List<Category> categories) {
        return categories;
    }
}
