/*
 * Handles scene-driven messages. It first builds a window: the start is show_time, or the receive
 * time, or the receive time plus show_delay seconds; the default end is four hours after that
 * start. Once the start is reached, the current network must match show_net. Next, a non-empty
 * scence list must contain mShowEvent. Without a list, events 1 and 2 pass only in configured hour
 * periods under show-count limits, events 3–5 pass, and others are dropped. Decisions go to the
 * callback's show, showDelayed or expire. Several paths return with no callback, leaving the
 * message neither shown nor expired.
 */
package push.show.handler;

import android.content.Context;

import app.net.NetType;
import app.push.message.PushMsg;
import app.push.message.PushShowManager;
import app.time.DateFormatCache;
import app.util.SystemUtil;
import h.g.util.TextUtil;
import media.push.util.MediaPushUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SceneShowHandler extends ShowHandler {

    public SceneShowHandler(Context aContext, ShowCallback callback) {
        super(aContext, callback);
    }

    /**
     * 开始时间：如果没有开始时间，则用消息接收时间作为开始时间；如果设置了展现延迟，则开始时间为接收时间加上延迟秒数。
     * <p>
     * 结束时间：如果没有结束时间，则结束时间为开始时间之后4个小时。
     * <p>
     * 当前时间超过结束时间则过期；到达开始时间后，按网络、场景和时间段判断是否展现。
     *
     * @param pushMsg
     */
    @Override
    public void handle(PushMsg pushMsg) {
        long showTime = SystemUtil.parseDateToMillis(pushMsg.mNotificationData.get("show_time"));
        int show_delay = SystemUtil.parseInt(pushMsg.mNotificationData.get("show_delay"));
        long showEndTime = SystemUtil.parseDateToMillis(pushMsg.mNotificationData.get("show_end_time"));

        MediaPushUtils.reportPushSuccess("ups-push_show", String.format("SceneShowHandler, handleMsgImpl, showTime=%s, showEndTime=%s, recvTime=%s, showdelay=%s",
                showTime, showEndTime, pushMsg.mRecvTime, show_delay));

        if (showTime == -1) {
            showTime = pushMsg.mRecvTime;
        }

        // With a delay, the default end is counted from the delayed start and show_time is
        // ignored. The 1000L makes the multiplication long, so large delays do not overflow an
        // int.
        long msgIdLong = show_delay > 0 ? pushMsg.mRecvTime + show_delay * 1000L : showTime;
        if (showEndTime == -1) {
            showEndTime = (msgIdLong + 4 * 60 * 60 * 1000);
        }

        long currentTimeMillis = System.currentTimeMillis();
        if (show_delay > 0) {
            // The delay overrides any show_time, and the default end is computed from the delayed
            // start. Received at 10:00 with show_delay 600, it shows from 10:10 and ends at
            // 14:10.
            showTime = pushMsg.mRecvTime + show_delay * 1000L;
        }
        SimpleDateFormat simpleDateFormat = DateFormatCache.getDateFormat("yyyy-MM-dd HH:mm:ss");
        MediaPushUtils.reportPushFailure("ups-push_show", String.format("SceneShowHandler, handleMsgImpl, showTime=%s, showEndTime=%s, curTime=%s",
                simpleDateFormat.format(showTime), simpleDateFormat.format(showEndTime), simpleDateFormat.format(currentTimeMillis)));
        // 消息过期
        if (currentTimeMillis > showEndTime) {
            MediaPushUtils.reportPushFailure("ups-push_show", "SceneShowHandler, currentTimeMillis > showEndTime, performPushMsgOverdue");
            callback.expire(context, pushMsg);
        }
        // 消息没有过期，直接展和延迟展现
        else if (currentTimeMillis >= showTime) {
            // The default 0 falls to the default branch, which allows any network.
            int showNet = SystemUtil.parseIntOrDefault(pushMsg.mNotificationData.get("show_net"), 0);
            int curNet = NetType.getCurrentType();
            boolean canShowOrNot = false;
            MediaPushUtils.reportPushFailure("ups-push_show", "SceneShowHandler, check network match: showNet，" + showNet + ",curNet," + curNet);
            // 按要求的网络类型与当前网络类型编号匹配
            switch (showNet) {
                case 1:
                    canShowOrNot = curNet != 0 && curNet != -1;
                    break;
                case 2:
                    canShowOrNot = curNet == 5;
                    break;
                case 3:
                    canShowOrNot = curNet == 6;
                    break;
                case 4:
                    canShowOrNot = (curNet == 5 || curNet == 6);
                    break;
                case 5:
                    canShowOrNot = (curNet == 1 || curNet == 2 || curNet == 3 || curNet == 4);
                    break;
                case 6:
                    canShowOrNot = curNet == -1;
                    break;
                default:
                    canShowOrNot = true;
            }
            // A network mismatch returns without expiring, so the message is neither shown nor
            // expired here.
            if (!canShowOrNot) {
                MediaPushUtils.reportPushFailure("ups-push_show", "SceneShowHandler, network not match");
                return;

            }

            String showScenes = pushMsg.mNotificationData.get("scence");

            MediaPushUtils.reportPushFailure("ups-push_show", TextUtil.buildThreeStrings("SceneShowHandler, showScenes =", showScenes, ", pushMsg.mShowEvent=").append(pushMsg.mShowEvent).toString());
            if (!SystemUtil.isEmpty(showScenes)) {
                // Entries are compared exactly, with no trimming, so " 1" does not match event 1.
                // Each matching entry calls show, so "1,1" calls it twice, and no match calls
                // nothing.
                String[] scenes = showScenes.split(",");
                int len = scenes.length;
                for (int i = 0; i < len; i++) {
                    String scene = scenes[i];
                    if (scene.equals(String.valueOf(pushMsg.mShowEvent))) {
                        callback.show(context, pushMsg);
                    }
                }
            } else {
                // showHours holds the milliseconds left until showEndTime, not hours.
                long showHours = showEndTime - currentTimeMillis;
                boolean allow_show_less_hour = PushShowManager.getSettingsStore(context).getBoolean("allow_show_less_hour", false);
                // 开启了且剩余不足一小时，直接展现
                if (allow_show_less_hour && showHours < 60 * 60 * 1000) {
                    // With the flag on and less than an hour left, the period checks are skipped
                    // and the message shows at the end of the block. Example: end 14:10 and now
                    // 13:30 leaves 40 minutes, so it shows.
                    MediaPushUtils.reportPushFailure("ups-push_show", "SceneShowHandler, (showEndTime - currentTimeMillis) < ONE HOUR, performPushShow");
                } else {
                    int showEvent = pushMsg.mShowEvent;
                    if (showEvent == 1 || showEvent == 2) {
                        // Local hour of day from 0 to 23.
                        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                        int showCount = PushShowManager.getShowCount(context);
                        // The periods are inclusive hour ranges, so "11,14" covers 11:00–14:59.
                        // With the default counts, the morning period admits only while
                        // getShowCount is 0, and the afternoon period while it is at most 1.
                        String morning = PushShowManager.InstanceHolder.INSTANCE.settings.getString("push_morning_hour_period", "11,14");
                        int morningShowCount = PushShowManager.InstanceHolder.INSTANCE.settings.getInt("push_morning_show_count", 0);
                        String afternoon = PushShowManager.InstanceHolder.INSTANCE.settings.getString("push_afternoon_hour_period", "18,22");
                        int afternoonShowCount = PushShowManager.InstanceHolder.INSTANCE.settings.getInt("push_afternoon_show_count", 1);
                        MediaPushUtils.reportPushFailure("ups-push_show", String.format("checkAllowShowPeriod, hour=%s, showCount=%s;morning:%s, morningShowCount:%s; afternoon:%s, afternoonShowCount:%s",
                                hour, showCount, morning, morningShowCount, afternoon, afternoonShowCount));
                        //是否允许展现的时间段
                        boolean cancancel = false;
                        // A non-numeric bound throws NumberFormatException. The exception is
                        // caught and leaves cancancel false, unless the morning period had already
                        // matched.
                        try {
                            //按照指定时间段和指定限制次数判断是否能展示
                            //上午：在配置的时间段内且展现次数未超过上午限制
                            if (!SystemUtil.isEmpty(morning)) {
                                String[] split = morning.split(",");
                                // The period must split into exactly two parts; "11" or "11,14,16"
                                // never match.
                                cancancel = (split.length == 2
                                        && showCount <= morningShowCount
                                        && hour >= Integer.valueOf(split[0])
                                        && hour <= Integer.valueOf(split[1]));
                            }
                            //下午：在配置的时间段内且展现次数未超过下午限制
                            if (!cancancel
                                    && !SystemUtil.isEmpty(afternoon)) {
                                String[] split1 = afternoon.split(",");
                                cancancel = (split1.length == 2
                                        && showCount <= afternoonShowCount
                                        && hour >= Integer.valueOf(split1[0])
                                        && hour <= Integer.valueOf(split1[1]));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Example with the defaults: hour 16 is in neither period, so the message
                        // is held back.
                        if (!cancancel) {
                            //低优先级消息不在允许的时间段内，按配置决定是否延迟展现
                            MediaPushUtils.reportPushFailure("ups-push_show", "SceneShowHandler, handleMsgImpl, priority is low,  push delay :" + allow_show_less_hour);
                            if (allow_show_less_hour) {
                                MediaPushUtils.reportPushFailure("ups-push_show", "SceneShowHandler, handleMsgImpl, priority is low, push delay");
                                // Reaching here with the flag on means at least an hour is left,
                                // so the delay is not negative. The message is rescheduled to one
                                // hour before its end. Example: end 14:10 and now 12:00 gives a
                                // delay of 1h10m, so it shows at 13:10.
                                callback.showDelayed(context, pushMsg, showHours - 60 * 60 * 1000);
                            }
                            // Without the flag the message is neither shown nor expired.
                            return;
                        }
                    } else if (showEvent != 3 && showEvent != 4 && showEvent != 5) {
                        // 其他事件类型不展现
                        return;
                    }
                }
                // Reached for events 3–5, for events 1 and 2 inside a period, or on the short-time
                // path.
                callback.show(context, pushMsg);
            }
        } else {
            // A start still ahead is only logged here; no delayed show is scheduled.
            MediaPushUtils.reportPushFailure("ups-push_show", "SceneShowHandler,currentTimeMillis < showTime not show");
        }
    }
}
