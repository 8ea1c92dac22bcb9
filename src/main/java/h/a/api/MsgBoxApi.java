/*
 * Declares Retrofit GET endpoints for the message box. One returns message counts as a list of
 * MsgBoxNum; the other pages through messages of a given type.
 */
package h.a.api;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import com.tordania.feed.model.entity.FlowResponse;
import com.garrovan.model.entity.MsgBoxEntity;
import com.garrovan.model.entity.MsgBoxNum;

import java.util.List;

import io.reactivex.Observable;

/**
 * fetchMsgBoxList fixes the page size in its path's limt_size query. Retrofit appends msg_type and
 * next_time to that query, so next_time acts as the paging cursor.
 */
public interface MsgBoxApi {

    /**
     * 获取消息数量
     */
    @Headers(value = {"param_mode:auto"})
    @GET("v1/msgbox/count")
    Observable<FlowResponse<List<MsgBoxNum>>> fetchMsgBoxCount();

    /**
     * 消息列表获取接口
     *
     * @param type     消息类型
     * @param nextTime 翻页标
     */
    @Headers(value = {"param_mode:auto"})
    @GET("v1/msgbox/query?limt_size=10")
    Observable<FlowResponse<MsgBoxEntity>> fetchMsgBoxList(@Query("msg_type") int type,
                                                                             @Query("next_time") long nextTime);
}
