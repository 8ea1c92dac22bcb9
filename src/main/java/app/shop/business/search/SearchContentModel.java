/*
 * Fetches one page of product search results for the feed base model. Every request is built from
 * the query, type, order, select and size entries of the caller's params.
 */
package app.shop.business.search;

import com.garrovan.business.search.SearchRequestBody;
import com.garrovan.model.entity.Product;
import com.tordania.feed.model.entity.FlowResponse;
import com.uc.alibuy.feedbase.model.ContentEntity;

import java.util.List;

import app.biz.base.HostConfig;
import app.core.params.ParamsBuilder;
import app.feed.net.api.FeedService;
import app.base.network.ApiClientFactory;
import feed.card.loader.CardDataConverter;
import feed.card.matcher.CardTypeMatcher;
import feed.content.model.BaseContentModel;
import feed.model.PageStatInfo;
import io.reactivex.Observable;

/** Product search: the request's query, type, order, select and size, from 0 or after the loaded items. */
public final class SearchContentModel extends BaseContentModel<List<Product>> {

    public SearchContentModel(CardDataConverter<List<Product>, List<ContentEntity>> dataTransformer,
                              CardTypeMatcher cardTypeMatcher, PageStatInfo statInfo, boolean cacheEnabled) {
        super(dataTransformer, cardTypeMatcher, statInfo, cacheEnabled);
    }

    /**
     * Builds a new service client on each call; when isRefresh is false, the start offset equals
     * how many items are already loaded, e.g. 20 loaded items give start "20".
     */
    @Override
    public Observable<FlowResponse<List<Product>>> requestFlowFromNetwork(String chId, boolean isRefresh,
                                                                   String cursor, ParamsBuilder parameter) {
        SearchRequestBody body = new SearchRequestBody();
        body.query = parameter.params.get("query");
        body.type = parameter.params.get("type");
        body.order = parameter.params.get("order");
        body.select = parameter.params.get("select");
        body.size = parameter.params.get("size");
        // A refresh restarts from 0, so its answer replaces the list instead of following it.
        body.start = String.valueOf(isRefresh ? 0 : getContentList().size());
        return ApiClientFactory.forBaseUrl(HostConfig.resolve(HostConfig.BASE_URL)).create(FeedService.class).searchProducts(body);
    }
}
