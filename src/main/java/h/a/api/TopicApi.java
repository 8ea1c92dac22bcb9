/*
 * Declares Retrofit endpoints for topics: fetching the video list under one topic and setting a
 * topic's favorite state, both sent with the param_mode:auto header.
 */
package h.a.api;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.tordania.feed.model.entity.FlowResponse;
import com.garrovan.model.entity.datalist.ArticleListData;

import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.Observable;

/**
 * favoriteTopic fixes type=topic in its path, so its int argument named type is actually sent as
 * the state query parameter.
 */
public interface TopicApi {

    /**
     * 获取单个话题下的视频列表.
     */
    @Headers(value = {"param_mode:auto"})
    @GET("/v1/video/topic")
    Observable<FlowResponse<List<ArticleListData>>> fetchTopicVideos(@Query("item_id") String topicId);

    /**
     * 收藏话题。
     *
     * @param type 状态值
     */
    @Headers(value = {"param_mode:auto"})
    @POST("/api/v1/ulove/fav?type=topic")
    Observable<FlowResponse<JsonObject>> favoriteTopic(@Query("item_id") String topicId, @Query("state") int type);

}
