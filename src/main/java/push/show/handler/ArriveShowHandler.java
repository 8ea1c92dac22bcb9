/*
 * Shows a message as soon as it arrives, unless its show_end_time has already passed, in which
 * case it is expired.
 */
package push.show.handler;

import android.content.Context;

import app.push.message.PushMsg;
import app.util.SystemUtil;
import media.push.util.MediaPushUtils;

public class ArriveShowHandler extends ShowHandler {
    public ArriveShowHandler(Context aContext, ShowCallback callback) {
        super(aContext, callback);
    }

    /**
     * 展现结束时间填写了，并且是过去的，那就过期处理。
     * 否则直接展现。
     *
     * @param pushMsg
     */
    @Override
    public void handle(PushMsg pushMsg) {
        long longshowEndTime = SystemUtil.parseDateToMillis(pushMsg.mNotificationData.get("show_end_time"));
        long currentTime = System.currentTimeMillis();
        MediaPushUtils.reportPushFailure("ups-push_show", String.format("ArriveShowHandler, handleMsgImpl, showEndTime=%s, recvTime=%s, currentTime=%s",
                longshowEndTime, pushMsg.mRecvTime, currentTime));

        // -1 is treated as no end time, so such messages always show. The strict comparison means
        // an end equal to the current time still shows. Example: end 09:00 and now 10:00 gives
        // expire.
        if (longshowEndTime != -1 && longshowEndTime < currentTime) {
            callback.expire(context, pushMsg);
        } else {
            callback.show(context, pushMsg);
        }
    }
}
