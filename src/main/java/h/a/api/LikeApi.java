/*
 * Declares Retrofit endpoints for liking an item, following users and loading the integral home
 * entries. Each method carries the param_mode:auto header and returns an RxJava Observable
 * wrapping the server response. likeItem sends the item id, user id, state and recommendation
 * fields as query parameters on a POST, not in a body.
 */
package h.a.api;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.tordania.feed.model.entity.BaseResponse;
import com.tordania.feed.model.entity.FlowResponse;
import com.garrovan.model.entity.Follower;

import feed.model.bucket.BucketEntry;

import java.util.List;

import io.reactivex.Observable;

/**
 * The leading slash on likeItem's path makes Retrofit resolve it from the host root. The follow
 * and integral paths have no leading slash, so they are appended to the base URL's own path.
 */
public interface LikeApi {


    /**
     * 点赞
     *
     * @param state 状态值
     * @param id    item 唯一标识
     */
    @Headers(value = {"param_mode:auto"})
    @POST("/api/v1/ulove/like")
    Observable<FlowResponse<Integer>> likeItem(
        @Query("state") int state,
        @Query("item_id") String id,
        @Query("people_id") String userId,
        @Query("reco_id") String recoId,              // 推荐 id
        @Query("item_type") String itemType,          // item 类型
        @Query("reco_tm") String pushTm,              // 推荐时间
        @Query("reco_type") String recoType           // 推荐内容类型
    );

    /**
     * 关注用户
     */
    @Headers(value = {"param_mode:auto"})
    @POST("api/v1/ulove/follow")
    Observable<BaseResponse<List<Follower>>> followUsers(@Query("target_ids") String ids,
                                                         @Query("state") int state);

    /**
     * 获取积分首页信息
     */
    @Headers(value = {"param_mode:auto"})
    @GET("v1/integral/home")
    Observable<FlowResponse<List<BucketEntry>>> fetchIntegralHome(@Query("target_user_id")
                                                                  String userId);

}
