package h.a.api;

import b0.d0.f;
import b0.d0.j;
import b0.d0.n_2;
import b0.d0.s_2;

import com.tordania.feed.model.entity.FlowResponse;
import com.garrovan.model.entity.datalist.ArticleListData;

import h.l.c.t_2;

import java.util.List;

import t.a.h_2;

/**
 * topicId is sent as item_id in both calls. The favorite path fixes type=topic, so the int
 * argument named type goes out as state.
 */
public interface TopicApi {

    /**
     * 获取单个话题下的视频列表.
     */
    @j(value = {"param_mode:auto"})
    @f("/v1/video/topic")
    h_2<FlowResponse<List<ArticleListData>>> fetchTopicVideos(@s_2("item_id") String topicId);

    /**
     * 收藏话题。
     *
     * @param type 状态值
     */
    @j(value = {"param_mode:auto"})
    @n_2("/api/v1/ulove/fav?type=topic")
    h_2<FlowResponse<t_2>> favoriteTopic(@s_2("item_id") String topicId, @s_2("state") int type);

}
