/*
 * Loads search result pages for a feed list from the network. Each request sends the query and
 * page size, and after the first page it also sends the search id the server returned. Each
 * response writes its tracking ids and the page count into the request's key bundle. The page
 * count and search id live on the loader, so they carry over between calls until a refresh resets
 * them.
 */
package app.search;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordania.feed.model.entity.FlowResponse;
import com.uc.alibuy.feedbase.model.ContentEntity;

import java.util.List;

import app.core.params.ParamsBuilder;
import app.feed.card.UserCardMatcher;
import app.biz.base.HostConfig;
import app.feed.net.api.FeedService;
import app.base.network.ApiClientFactory;
import feed.card.loader.CardDataConverter;
import feed.card.loader.FeedDataTransformer;
import feed.content.model.BaseContentModel;
import feed.model.PageStatInfo;
import feed.model.bucket.BucketEntry;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

/**
 * 搜索 Feed 流使用的数据加载工具
 */
public final class FeedRecommendLoader extends BaseContentModel<List<BucketEntry>> {

  /**
   * Taken from the last response that carried a non-empty one and sent with following pages; null
   * after a refresh.
   */
  public String searchId;

  /** Pages requested since the last refresh, the first being 1; sent as reco_times. */
  public int pageIndex;

  public FeedRecommendLoader(@NonNull FeedDataTransformer transformer, @NonNull PageStatInfo pageStatInfo) {
    super((CardDataConverter<List<BucketEntry>, List<ContentEntity>>) (CardDataConverter) transformer,
        new UserCardMatcher(), pageStatInfo, false);
  }

  @Override
  @NonNull public Observable<FlowResponse<List<BucketEntry>>> requestFlowFromNetwork(@NonNull String chId,
                                                                            boolean isRefresh,
                                                                            @Nullable String bizId,
                                                                            @NonNull final ParamsBuilder parameter) {
    final String query = parameter.params.get("query");
    String reqSize = parameter.params.get("size");
    // A missing or empty size param falls back to 8.
    if (TextUtils.isEmpty(reqSize)) {
      reqSize = String.valueOf(8);
    }

    // Example: a refresh sends reco_times 1, and two further loads send 2 and then 3.
    if (isRefresh) {
      pageIndex = 1;
      searchId = null;
    } else {
      pageIndex++;
    }

    // A refresh asks for "pre", and any later page asks for "next".
    final String reqType = isRefresh ? "pre" : "next";
    Observable<FlowResponse<List<BucketEntry>>> observable =
        ApiClientFactory.forBaseUrl(HostConfig.resolve(HostConfig.BASE_URL))
            .create(FeedService.class)
            .requestFlow(query, reqType, bizId, reqSize, searchId)
            .doOnNext(new Consumer<FlowResponse<List<BucketEntry>>>() {
              @Override public void accept(FlowResponse<List<BucketEntry>> response) throws Exception {
                if (response != null) {
                  parameter.keys.putString("reco_id", response.getReco_id());
                  parameter.keys.putString("reco_tm", String.valueOf(response.getReco_tm()));
                  parameter.keys.putString("trace_pv", response.getTrace_pv());
                  parameter.keys.putString("search_id", response.getSearch_id());
                  parameter.keys.putString("reco_times", String.valueOf(pageIndex));
                  // A response with an empty search id keeps the previous one, so paging stays on
                  // the same search.
                  if (!TextUtils.isEmpty(response.getSearch_id())) {
                    searchId = response.getSearch_id();
                  }
                }
              }
            });

    return observable;
  }
}
