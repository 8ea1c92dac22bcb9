/*
 * Builds a display window from show_time and show_end_time, with the receive time as the default
 * start and four hours after the start as the default end. It then expires the message, shows it,
 * or does nothing when the start is still ahead. No delayed show is scheduled in that case.
 */
package push.show.handler;

import android.content.Context;

import app.push.message.PushMsg;
import app.util.SystemUtil;
import media.push.util.MediaPushUtils;

public class PervadeShowHandler extends ShowHandler {
    public PervadeShowHandler(Context aContext, ShowCallback callback) {
        super(aContext, callback);
    }


    /**
     * 开始和结束时间，按照如下规则判断：
     * 1、如果没有开始时间，则用消息接收时间作为开始时间。
     * 2、如果没有结束时间，则结束时间为开始时间之后4个小时。
     * 3、当前时间超过结束时间则过期；当前时间不早于开始时间则展现。
     *
     * @param pushMsg
     */
    @Override
    public void handle(PushMsg pushMsg) {
        long showTime = SystemUtil.parseDateToMillis(pushMsg.mNotificationData.get("show_time"));
        long showEndTime = SystemUtil.parseDateToMillis(pushMsg.mNotificationData.get("show_end_time"));

        MediaPushUtils.reportPushFailure("ups-push_show", String.format("PervadeShowHandler,msgid=%s handleMsgImpl, showTime=%s, showEndTime=%s, recvTime=%s",
                pushMsg.getLocalCompactMsgId(), showTime, showEndTime, pushMsg.mRecvTime));

        if (showTime == -1) {
            showTime = pushMsg.mRecvTime;
        }

        long msgIdLong = showTime;
        if (showEndTime == -1) {
            // 4*60*60*1000 = 14,400,000 ms, which fits in an int before it is added to the long
            // start.
            showEndTime = (msgIdLong + 4 * 60 * 60 * 1000);
        }

        // Example: received 10:00 with neither time set gives the window 10:00–14:00; at 15:00 the
        // message expires, and at 12:00 it shows.
        long timeMillis = System.currentTimeMillis();
        MediaPushUtils.reportPushFailure("ups-push_show", String.format("PervadeShowHandler, handleMsgImpl, currentTimeMillis=%s", timeMillis));
        // 消息过期
        if (timeMillis > showEndTime) {
            MediaPushUtils.reportPushFailure("ups-push_show", "PervadeShowHandler, performPushMsgOverdue");
            callback.expire(context, pushMsg);
        }
        // 消息没有过期
        else if (timeMillis >= showTime) {
            // Reached when start <= now <= end. A start later than now falls through with no
            // callback at all.
            MediaPushUtils.reportPushFailure("ups-push_show", "PervadeShowHandler, performPushShow");
            callback.show(context, pushMsg);
        }
    }
}
