/*
 * Requires an explicit show_time. Without one the message expires; before that time a delayed show
 * is scheduled for exactly the remaining time; after it the message shows only inside a valid
 * explicit end.
 */
package push.show.handler;

import android.content.Context;

import app.push.message.PushMsg;
import app.util.SystemUtil;
import media.push.util.MediaPushUtils;

public class TimeShowHandler extends ShowHandler {


    public TimeShowHandler(Context aContext, ShowCallback callback) {
        super(aContext, callback);
    }

    /**
     * 开始时间，按照如下规则判断：
     * 1、如果没有开始时间则过期
     * 2、如果当前时间早于开始时间，则延迟到开始时间展现。
     * 3、否则，结束时间填写了、不早于开始时间且当前时间不晚于结束时间则展现，其余情况过期。
     */
    @Override
    public void handle(PushMsg pushMsg) {
        long showTime = SystemUtil.parseDateToMillis(pushMsg.mNotificationData.get("show_time"));
        long showEndTime = SystemUtil.parseDateToMillis(pushMsg.mNotificationData.get("show_end_time"));

        MediaPushUtils.reportPushFailure("ups-push_show", String.format("TimeShowHandler, handleMsgImpl, showTime=%s, showEndTime=%s, recvTime=%s",
                showTime, showEndTime, pushMsg.mRecvTime));

        // -1 is treated as no show_time, and there is no fallback to the receive time.
        if (showTime == -1) {
            callback.expire(context, pushMsg);
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        MediaPushUtils.reportPushFailure("ups-push_show", String.format("TimeShowHandler, handleMsgImpl, currentTimeMillis=%s", currentTimeMillis));
        // 未到展现时间，延迟展现
        if (currentTimeMillis < showTime) {
            // Example: show at 12:00 and now 11:45 gives a delay of 900000 ms.
            callback.showDelayed(context, pushMsg, showTime - currentTimeMillis);
        }
        // 已到展现时间
        else {
            // A missing end expires the message once the start is reached, since no four-hour
            // default applies here. An end before the start also expires it, and now equal to the
            // end still shows.
            if (showEndTime != -1
                    && showTime <= showEndTime
                    && currentTimeMillis <= showEndTime) {
                callback.show(context, pushMsg);
            } else {
                callback.expire(context, pushMsg);
            }
        }
    }
}
