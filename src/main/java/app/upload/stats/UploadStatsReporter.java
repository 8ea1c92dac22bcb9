/*
 * Records one publish-result analytics event per upload task. It gathers the task's id, type and
 * state, plus the device network type, into a map. The error code and message are added only when
 * the task reports an error. The map is then attached to attributes and handed to the analytics
 * recorder with a metric. A null task produces no event.
 */
package app.upload.stats;

import com.alibaba.analytics.core.model.LogField;
import com.uc.dorrerix.DorreRix;
import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

import app.device.DeviceInfo;
import h.e.e.map.MapBuilder;
import h.g.util.TextUtil;
import com.ut.mini.UTAnalytics;

/**
 * Desc ：UGC发布结果的埋点
 */
public final class UploadStatsReporter {

    public static final UploadStatsReporter INSTANCE = new UploadStatsReporter();

    public void report(UploadTaskInfo uploadTaskInfo) {
        // 错误的数据，不上报数据
        if (uploadTaskInfo == null) {
            return;
        }
        // 个性化参数列表
        MapBuilder mapBuilder = MapBuilder.newInstance();
        String _page = "publish";
        mapBuilder.build("ev_ct", _page);
        String _eventId = "publish_result";
        mapBuilder.build("ev_ac", _eventId);
        String _taskID = uploadTaskInfo.getMUniqueId();
        mapBuilder.build("task_id", _taskID);
        String _taskType = String.valueOf(uploadTaskInfo.getMTaskType());
        mapBuilder.build("task_type", _taskType);
        String _netType = String.valueOf(DeviceInfo.getNetworkType());
        mapBuilder.build("net_type", _netType);
        // 任务状态
        String _taskState = String.valueOf(uploadTaskInfo.getMState());
        mapBuilder.build("task_state", _taskState);
        // 错误的信息
        if (uploadTaskInfo.isError()) {
            String _errCode = String.valueOf(uploadTaskInfo.getMErrCode());
            mapBuilder.build("err_code", _errCode);
            String _errMsg = uploadTaskInfo.getMErrMsg() ;
            mapBuilder.build("err_msg", _errMsg);
        }
        // 自定义ut插桩
        UTAnalytics.getInstance();
        DorreRix dorreRix = DorreRix.getInstance("wa_com.alibaba.analytics");
        DorreRix.Metric metric = new DorreRix.Metric("value", 1L, 1);
        DorreRix.Attributes attributes = TextUtil.newDorreRix("", "");
        // The assignment keeps the attributes returned with the map's fields appended, which the
        // record call below then sends.
        attributes = TextUtil.appendLogFields(LogField.EVENTID, attributes, "65500", mapBuilder);
        // 1个小时发送
        dorreRix.recordDefault(3600000, metric, attributes);
    }
}
