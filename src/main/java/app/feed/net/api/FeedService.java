package app.feed.net.api;

import b0.d0.f;
import b0.d0.j;
import b0.d0.r_2;
import b0.d0.s_2;
import b0.d0.t_2;

import com.tordania.feed.model.entity.FlowResponse;

import feed.model.bucket.BucketEntry;
import feed.model.bucket.BucketWithItems;

import java.util.List;
import java.util.Map;

import t.a.h_2;

/**
 * All paging and id values are String, so callers format numbers themselves.
 */
public interface FeedService {

    /**
     * The endpoint path comes from each call and is marked encoded = true. method, cursor, size,
     * reco_times and refresh_times are sent as separate named values alongside the params map.
     */
    @j("param_mode:auto")
    @f("{path}")
    h_2<FlowResponse<List<BucketEntry>>> getFeed(@r_2(value = "path", encoded = true) String path,
                                                 @t_2 Map<String, String> params,
                                                 @s_2("method") String method,
                                                 @s_2("cursor") String cursor,
                                                 @s_2("size") String size,
                                                 @s_2("reco_times") String reco_times,
                                                 @s_2("refresh_times") String refresh_times);

    //获取视频详情信息
    @j("param_mode:auto")
    @f("/v1/video/detail")
    h_2<FlowResponse<List<BucketEntry>>> getVideoDetail(@s_2("item_id") String item_id,
                                                        @s_2("data_type") String data_type,
                                                        @s_2("source_type") String source_type);

    //获取视频小TabCategory
    @j("param_mode:auto")
    @f("v1/product/category")
    h_2<FlowResponse<List<BucketWithItems>>> getCategories(@s_2("channel_id") String channel_id);

}
