package h.a.api;

import b0.d0.f;
import b0.d0.j;
import b0.d0.n_2;
import b0.d0.s_2;

import com.tordania.feed.model.entity.BaseResponse;
import com.tordania.feed.model.entity.FlowResponse;
import com.garrovan.model.entity.Follower;

import feed.model.bucket.BucketEntry;

import java.util.List;

import t.a.h_2;

/**
 * likeItem sends the state together with the item and recommendation fields. followUsers passes
 * all targets in one ids string and, unlike the other calls, returns BaseResponse.
 */
public interface LikeApi {


    /**
     * 点赞
     *
     * @param state 状态值
     * @param id    item 唯一标识
     */
    @j(value = {"param_mode:auto"})
    @n_2("/api/v1/ulove/like")
    h_2<FlowResponse<Integer>> likeItem(
        @s_2("state") int state,
        @s_2("item_id") String id,
        @s_2("people_id") String userId,
        @s_2("reco_id") String recoId,              // 推荐 id
        @s_2("item_type") String itemType,          // item 类型
        @s_2("reco_tm") String pushTm,              // 推荐时间
        @s_2("reco_type") String recoType           // 推荐内容类型
    );

    /**
     * 关注用户
     */
    @j(value = {"param_mode:auto"})
    @n_2("api/v1/ulove/follow")
    h_2<BaseResponse<List<Follower>>> followUsers(@s_2("target_ids") String ids,
                                                         @s_2("state") int state);

    /**
     * 获取积分首页信息
     */
    @j(value = {"param_mode:auto"})
    @f("v1/integral/home")
    h_2<FlowResponse<List<BucketEntry>>> fetchIntegralHome(@s_2("target_user_id")
                                                                  String userId);

}
