/*
 * Retrofit interface for the feed backend. Each method maps to one HTTP call and returns an RxJava
 * Observable of a FlowResponse or BaseResponse wrapper. Every method sends the header
 * param_mode:auto. Retrofit leaves out any @Query argument passed as null, so optional strings can
 * be omitted that way. The leading slash in getVideoDetail resolves against the host root, while
 * the other relative paths resolve against the base URL.
 */
package app.feed.net.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import com.garrovan.business.search.SearchRequestBody;
import com.garrovan.model.entity.Product;
import com.garrovan.model.entity.SearchSuggestItem;
import com.tordania.feed.model.entity.BaseResponse;
import com.tordania.feed.model.entity.FlowResponse;

import feed.model.bucket.BucketEntry;
import feed.model.bucket.BucketWithItems;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public interface FeedService {

    /**
     * encoded = true lets path carry slashes unescaped, so one argument can supply several
     * segments; the map's entries are sent alongside the named query parameters.
     */
    @Headers("param_mode:auto")
    @GET("{path}")
    Observable<FlowResponse<List<BucketEntry>>> getFeed(@Path(value = "path", encoded = true) String path,
                                                 @QueryMap Map<String, String> params,
                                                 @Query("method") String method,
                                                 @Query("cursor") String cursor,
                                                 @Query("size") String size,
                                                 @Query("reco_times") String reco_times,
                                                 @Query("refresh_times") String refresh_times);

    //获取视频详情信息
    @Headers("param_mode:auto")
    @GET("/v1/video/detail")
    Observable<FlowResponse<List<BucketEntry>>> getVideoDetail(@Query("item_id") String item_id,
                                                        @Query("data_type") String data_type,
                                                        @Query("source_type") String source_type);

    //获取视频小TabCategory
    @Headers("param_mode:auto")
    @GET("v1/product/category")
    Observable<FlowResponse<List<BucketWithItems>>> getCategories(@Query("channel_id") String channel_id);

    // User search: the query and paging as named values, a new result set when search_id is null.
    @Headers("param_mode:auto")
    @GET("v1/search/user")
    Observable<FlowResponse<List<BucketEntry>>> requestFlow(@Query("query") String query,
                                                     @Query("method") String method,
                                                     @Query("biz_id") String bizId,
                                                     @Query("size") String size,
                                                     @Query("search_id") String searchId);

    /**
     * Only the typed text is sent; the suggestions come back as the list in a BaseResponse.
     */
    @Headers("param_mode:auto")
    @GET("v1/search/suggest")
    Observable<BaseResponse<List<SearchSuggestItem>>> suggest(@Query("query") String query);

    /**
     * The body is serialized by the converter registered on the Retrofit instance, while the other
     * calls send everything in the URL.
     */
    @Headers("param_mode:auto")
    @POST("v1/search/product")
    Observable<FlowResponse<List<Product>>> searchProducts(@Body SearchRequestBody body);

    /**
     * Although this is a POST, all seven values go in the query string and no body is sent; the
     * ints and the long recoTm are written as decimal text.
     */
    @Headers("param_mode:auto")
    @POST("api/v1/ulove/like")
    Observable<BaseResponse<Object>> like(@Query("state") int state, @Query("item_id") String itemId,
                                          @Query("people_id") String peopleId, @Query("reco_id") String recoId,
                                          @Query("item_type") int itemType, @Query("reco_tm") long recoTm,
                                          @Query("reco_type") int recoType);

    /**
     * target_ids is a single string and state an int, both sent in the query string.
     */
    @Headers("param_mode:auto")
    @POST("api/v1/ulove/follow")
    Observable<BaseResponse<Object>> follow(@Query("target_ids") String targetIds, @Query("state") int state);
}
