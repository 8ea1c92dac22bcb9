/*
 * Turns push events into statistics calls on a StatsReporter, each filed under the category push
 * with its own event name. reportDuplicate, reportShown and reportDelete start from buildParams,
 * which flattens a PushMsg's fields, notification data and server info into a string map, and then
 * add event-specific keys. The other reports build smaller maps by hand. getAppState and
 * reportIgnored also log through MediaPushUtils.
 */
package app.push.report;

import android.content.Context;

import app.device.DeviceInfo;
import app.push.api.StatsReporter;
import app.push.message.PushMsg;
import app.push.message.PushShowManager;
import app.util.SystemUtil;
import media.push.util.MediaPushUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

/**
 * 日志
 */
public class PushReporter {

    public StatsReporter statSink;

    public PushReporter(StatsReporter statSink) {
        super();
        this.statSink = statSink;
    }

    /**
     * Process states 0, 1 and 2 map to unactive, fg and bg; any other value gives an empty string,
     * which is still logged and returned.
     */
    public static String getAppState(Context context) {
        String status = "";
        byte appStatus = SystemUtil.getProcessState(context);
        switch (appStatus) {
        case 0:
            status = "unactive";
            break;
        case 1:
            status = "fg";
            break;
        case 2:
            status = "bg";
            break;
        }
        MediaPushUtils.reportPushSuccess("ups-push_show", "main process state:" + status);
        return status;
    }

    /**
     * Keys wrapped in String.valueOf become the text "null" when the field is missing, while the
     * unwrapped ones store a real null value, which HashMap accepts.
     */
    public static HashMap<String, String> buildParams(PushMsg msg) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("bus", msg.mBusinessType);
        params.put("cmd", msg.mCmd);
        params.put("bus_name", msg.mBusinessName);
        params.put("net_stat", DeviceInfo.getNetStat());
        params.put("title", msg.mNotificationData.get("title"));
        params.put("msgid", msg.getLocalCompactMsgId());
        params.put("puid", msg.mPushMsgId);
        params.put("item_id", msg.mItemId);
        params.put("channel", msg.mPushChannel);
        params.put("style", String.valueOf(msg.mNotificationData.get("style")));
        params.put("showt", String.valueOf(msg.mNotificationData.get("show_time")));
        params.put("showdy", String.valueOf(msg.mNotificationData.get("show_delay")));
        params.put("showet", String.valueOf(msg.mNotificationData.get("show_end_time")));
        params.put("recv_t", String.valueOf(msg.mRecvTime));
        params.put("frs", String.valueOf(msg.mNotificationData.get("forceShow")));
        params.put("tests", String.valueOf(msg.mNotificationData.get("test")));
        params.put("socs", String.valueOf(msg.mNotificationData.get("show_occasion")));
        params.put("open_with",
                String.valueOf(msg.mNotificationData.get("openWith")));
        // text_n is 1 when the text is empty and 0 otherwise.
        params.put("text_n",
                SystemUtil.isEmpty(msg.mNotificationData.get("text")) ? "1" : "0");
        params.put("islogserver", msg.mNotificationData.get("islogserver"));
        params.put("score", msg.mNotificationData.get("score"));
        params.put("type", msg.mNotificationData.get("type"));
        params.put("quota", msg.mNotificationData.get("quota"));
        params.put("psh_evt", String.valueOf(msg.mShowEvent));// 调度信息
        params.put("psh_red", msg.mWillRedisplay ? "1" : "0");// 再展示标志
        String btnVal = msg.mNotificationData.get("addButton");
        // button is 1 only when addButton reads as true, ignoring case; a missing value gives 0.
        params.put("button",
                !Boolean.parseBoolean(btnVal) ? "0"
                        : "1");
        // Server info entries are added with an _info_ prefix, so a key region becomes
        // _info_region. No fixed key above uses that prefix, so these entries add keys rather than
        // replace them.
        if (msg.mServerInfo != null && !msg.mServerInfo.isEmpty()) {
            Iterator<Entry<String, String>> it = msg.mServerInfo.entrySet().iterator();
            while (it.hasNext()) {
                Entry<String, String> entry = it.next();
                params.put("_info_" + entry.getKey(), entry.getValue());
            }
        }

        return params;
    }

    /**
     * 上报触发源
     */
    public void reportTrigger(int showEvent) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Always marked real=1 and carries only the show event id.
        params.put("real", "1");
        params.put("psh_evt", String.valueOf(showEvent));
        statSink.reportStats("push", "tigger_push", params);
    }

    /**
     * 统计静默消息
     * 
     */
    public void reportSilent(Context context, PushMsg msg) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_stat", getAppState(context));
        params.put("net_stat", DeviceInfo.getNetStat());
        params.put("bus", msg.mBusinessType);
        params.put("msgid", msg.mMsgId);
        params.put("puid", msg.mPushMsgId);
        statSink.reportStats("push", "silent_stat", params);
    }

    /**
     * 每次消息到达时上报一次
     * 
     * @param msg
     * @param duplicate
     *            重复则为true
     */
    public void reportDuplicate(Context context, PushMsg msg, boolean duplicate) {
        // Returns without reporting for a null message, an empty compact id or an empty channel.
        if (msg == null || SystemUtil.isEmpty(msg.getLocalCompactMsgId())) {
            return;
        }
        if (SystemUtil.isEmpty(msg.mPushChannel)) {
            return;
        }
        DeviceInfo.getNetStat();
        HashMap<String, String> params = buildParams(msg);
        params.put("app_stat", getAppState(context));
        params.put("duplicate", duplicate ? "1" : "0");
        params.put("real", "1");
        statSink.reportStats("push", "push_detail", params);
    }

    /**
     * 显示
     */
    public void reportShown(Context context, PushMsg msg) {
        // real here follows isRealtime, whereas reportDuplicate always sends 1.
        boolean realtime = isRealtime(msg);
        HashMap<String, String> params = buildParams(msg);
        params.put("action", "sys_show");
        params.put("real", realtime ? "1" : "0");
        params.put("app_stat", getAppState(context));
        params.put("psh_pri", String.valueOf(msg.mPriority));
        params.put("icon", String.valueOf(msg.mIsDefaultIcon));
        // 策略信息
        HashMap<String, Object> pushScore = PushShowManager.getFirstMap(context,
                "push_from_type_score");
        // Each entry of the first stored push_from_type_score map is added under a psh_as_ prefix,
        // with its value turned into text; a null or empty map adds nothing.
        if (pushScore != null && pushScore.size() > 0) {
            Iterator<Entry<String, Object>> iter = pushScore.entrySet().iterator();
            while (iter.hasNext()) {
                Entry<String, Object> entry = iter.next();
                params.put("psh_as_" + entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        statSink.reportStats("push", "push_show", params);
    }

    /**
     * 忽略消息
     */
    public void reportIgnored(PushMsg msg, String reasion) {
        // The reason is a short code such as 6, 7 or 8 from BaseShowHandler. It is logged, then
        // sent under ignore along with the ids and the realtime flag.
        MediaPushUtils.reportPushFailure("ups-push_show", "ignore message, reasion=" + reasion);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("msgid", msg.getLocalCompactMsgId());
        params.put("puid", msg.mPushMsgId);
        params.put("item_id", msg.mItemId);
        params.put("channel", msg.mPushChannel);
        params.put("ignore", reasion);
        params.put("real", isRealtime(msg) ? "1" : "0");
        params.put("type", msg.mNotificationData.get("type"));
        params.put("quota", msg.mNotificationData.get("quota"));
        statSink.reportStats("push", "ign_push", params);
    }

    /**
     * 上报图片下载情况
     */
    public void reportImage(String state, String url, String reason) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("state", state);
        // url and reasion are sent only for state 0; any other state reports just the state.
        if ("0".equals(state)) {
            params.put("url", url);
            params.put("reasion", reason);
        }
        statSink.reportStats("push", "push_image", params);
    }

    public boolean isRealtime(PushMsg msg) {
        // True only for cmd ntf with realtime parsing to 1; a missing realtime defaults to 0.
        return "ntf".equals(msg.mCmd)
                && SystemUtil.parseIntOrDefault(msg.mNotificationData.get("realtime"),
                        0) == 1;
    }

    /**
     * 推送删除
     */
    public void reportDelete(PushMsg msg) {
        HashMap<String, String> params = buildParams(msg);
        statSink.reportStats("push", "del_push", params);
    }

    public void reportBadPush(String pushChannel, String busType, String msgId, String pushMsgId,
            String itemId) {
        // Takes raw ids pulled from JSON that PushMessageParser rejected, since no PushMsg exists
        // in that case.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("msgid", msgId);
        params.put("puid", pushMsgId);
        params.put("item_id", itemId);
        params.put("channel", pushChannel);
        params.put("bus", busType);
        statSink.reportStats("push", "rec_badpush", params);
    }

}
