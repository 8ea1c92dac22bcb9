/*
 * Maps a feed answer to the tab categories inside an RxJava chain; it holds no state, so the one
 * shared INSTANCE serves every call.
 */
package app.biz.feed.tabs;

import com.tordania.feed.model.entity.FlowResponse;

import java.util.ArrayList;
import java.util.List;

import feed.model.Category;
import feed.model.bucket.BucketWithItems;
import io.reactivex.functions.Function;

/** The categories of the answer's first bucket; an answer without one gives an empty list. */
public final class CategoryResponseMapper implements Function<FlowResponse<List<BucketWithItems>>, List<Category>> {
    public static final CategoryResponseMapper INSTANCE = new CategoryResponseMapper();

    @Override
    public List<Category> apply(FlowResponse<List<BucketWithItems>> response) {
        List<BucketWithItems> buckets = response.getData();
        // Null data, an empty bucket list and a first bucket with null items each give a new empty
        // list, so the result is never null; later buckets are never read.
        if (buckets == null || buckets.isEmpty() || buckets.get(0).getItems() == null) {
            return new ArrayList<>();
        }
        return buckets.get(0).getItems();
    }
}
