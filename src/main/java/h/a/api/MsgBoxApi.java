package h.a.api;

import b0.d0.f;
import b0.d0.j;
import b0.d0.s_2;

import com.tordania.feed.model.entity.FlowResponse;
import com.garrovan.model.entity.MsgBoxEntity;
import com.garrovan.model.entity.MsgBoxNum;

import java.util.List;

import t.a.h_2;

/**
 * The page size is fixed in the list path. nextTime is the paging marker sent as next_time, and
 * type is sent as msg_type.
 */
public interface MsgBoxApi {

    /**
     * 获取消息数量
     */
    @j(value = {"param_mode:auto"})
    @f("v1/msgbox/count")
    h_2<FlowResponse<List<MsgBoxNum>>> fetchMsgBoxCount();

    /**
     * 消息列表获取接口
     *
     * @param type     消息类型
     * @param nextTime 翻页标
     */
    @j(value = {"param_mode:auto"})
    @f("v1/msgbox/query?limt_size=10")
    h_2<FlowResponse<MsgBoxEntity>> fetchMsgBoxList(@s_2("msg_type") int type,
                                                                             @s_2("next_time") long nextTime);
}
