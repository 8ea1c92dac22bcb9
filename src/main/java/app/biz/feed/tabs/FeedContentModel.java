/*
 * Builds the network call behind a general feed list page and counts the calls this model instance
 * makes; both counters go out with every request, so they grow for the model's whole life.
 */
package app.biz.feed.tabs;

import com.tordania.feed.model.entity.FlowResponse;
import com.uc.alibuy.feedbase.model.ContentEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.biz.base.HostConfig;
import app.core.params.ParamsBuilder;
import app.feed.net.api.FeedService;
import app.base.network.ApiClientFactory;
import feed.card.loader.CardDataConverter;
import feed.card.matcher.CardTypeMatcher;
import feed.content.model.BaseContentModel;
import feed.model.PageStatInfo;
import feed.model.bucket.BucketEntry;
import io.reactivex.Observable;

/**
 * The general feed list model: GET {custom_path} (FeedService.getFeed) with the request's other
 * params, a "pre" (refresh) or "next" (more) method, the cursor and page size (8 unless "size"
 * says otherwise). A query string inside custom_path is sent as params.
 */
public final class FeedContentModel extends BaseContentModel<List<BucketEntry>> {
    /**
     * Counts every request, refresh or more; it is raised before the call is built, so the first
     * request sends 1.
     */
    private int recoTimes;
    /**
     * Counts refreshes only: after one refresh and two loads of more, recoTimes is 3 and
     * refreshTimes is 1.
     */
    private int refreshTimes;

    public FeedContentModel(CardDataConverter<List<BucketEntry>, List<ContentEntity>> dataTransformer,
                            CardTypeMatcher cardTypeMatcher, PageStatInfo statInfo, boolean cacheEnabled) {
        super(dataTransformer, cardTypeMatcher, statInfo, cacheEnabled);
    }

    @Override
    public Observable<FlowResponse<List<BucketEntry>>> requestFlowFromNetwork(String chId, boolean isRefresh,
                                                                        String cursor, ParamsBuilder parameter) {
        // A copy, so removing custom_path and size below leaves the caller's ParamsBuilder
        // unchanged.
        Map<String, String> params = new HashMap<>(parameter.params);
        String path = params.remove("custom_path");
        // A missing custom_path becomes the empty path rather than null.
        if (path == null) {
            path = "";
        }
        // Example: "list/hot?tab=2&x" gives path "list/hot" and param tab=2; "x" has no '=' and is
        // dropped, as is a pair starting with '=', since eq must be above 0.
        int query = path.indexOf('?');
        if (query >= 0) {
            for (String pair : path.substring(query + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    // Query values overwrite same-named request params and are sent as written,
                    // with no URL decoding.
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            path = path.substring(0, query);
        }
        // Removed so size goes out only once, as the page-size argument.
        String size = params.remove("size");
        recoTimes++;
        if (isRefresh) {
            refreshTimes++;
        }
        return ApiClientFactory.forBaseUrl(HostConfig.resolve(HostConfig.BASE_URL)).create(FeedService.class)
                .getFeed(path, params, isRefresh ? "pre" : "next", cursor, size == null ? "8" : size,
                        String.valueOf(recoTimes), String.valueOf(refreshTimes));
    }
}
