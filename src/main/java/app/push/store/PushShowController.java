/*
 * Decides when stored push messages are shown as notifications, delayed, expired or offered to a
 * pervade panel, and records each outcome. recordMsg saves a new message to the MessageStore and
 * raises an arrival event. onEvent and tryShowByEvent then reload pending messages, sort them by
 * score and receive time, and pass each to handlePushMsg, which picks a show handler by the
 * "show_occasion" field. The handlers call back show, showDelayed or expire, and onShown updates
 * counters and scores. pastMsgIds, pushScores, quotaCounts and showCount are shared in-memory
 * state mirroring settings kept through PushShowManager.
 */
package app.push.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.uc.base.push.business.UpsBizService;
import com.uc.processmodel.residentservices.ResidentAlarmService;

import app.process.ipc.ProcessClient;
import app.process.ipc.ProcessDescriptor;
import app.push.api.KeyValueWriter;
import app.push.api.NotificationPresenter;
import app.push.handler.show.BaseShowHandler;
import app.push.handler.show.PushDispatcher;
import app.push.message.MessageStore;
import app.push.message.PushMsg;
import app.push.message.PushShowManager;
import app.push.parse.NormalMessageParser;
import app.push.report.PushReporter;
import app.util.SystemUtil;
import h.g.util.TextUtil;
import media.push.util.MediaPushUtils;
import push.show.handler.ArriveShowHandler;
import push.show.handler.PervadeShowHandler;
import push.show.handler.SceneShowHandler;
import push.show.handler.ShowCallback;
import push.show.handler.ShowHandler;
import push.show.handler.TimeShowHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 将所有input  msg，output handler的回调都整合到这里
 */
public class PushShowController implements ShowCallback, BaseShowHandler.ShowCallback {

    /**
     * Counts messages shown in the current round. Only onShown raises it. It is reset on arrival,
     * on non-arrival polls and after each poll, which lets showPending stop after the first
     * message that gets shown.
     */
    public int showCount = 0;
    /**
     * 消息源，从里面拿数据
     */
    public final MessageStore msgSource;
    /**
     * 通知栏限流
     */
    public NotificationPresenter limiter;
    /**
     * 底层通知栏发送
     */
    public PushDispatcher pushSender;
    public PushReporter statsReporter;
    public final WillOpenStore openTracker;
    /**
     * Sorted list of messages still eligible for display. loadPendingMsgs rebuilds it, and
     * showPending and showPervadePanel synchronize on the list itself.
     */
    public final ArrayList<PushMsg> pendingMsgs = new ArrayList<>();
    /**
     * Ids already shown or overdue. They are loaded lazily from the "past_msgs" setting on first
     * use and appended by markMsgPast.
     */
    public List<String> pastMsgIds;
    /**
     * Per-type quota values keyed by the message "type", stored as strings under
     * "push_from_type_quato".
     */
    public HashMap<String, Object> quotaCounts;
    /**
     * Per-type running score totals stored as strings. They are added to when messages are
     * recorded or loaded, and reduced when one is shown.
     */
    public HashMap<String, Object> pushScores;

    /**
     * 延迟展示时闹钟通告的目标进程
     */
    public ProcessDescriptor scheduleTarget;

    /**
     * Set by the pervade callback once a panel message is shown, which keeps the selection loop
     * from choosing another.
     */
    public boolean pervadeShown;

    public PushShowController(MessageStore msgSource, PushDispatcher pushDispatcher, NotificationPresenter notifPresenter, PushReporter statsReporter, ProcessDescriptor target) {
        this.openTracker = new WillOpenStore();
        this.msgSource = msgSource;
        this.limiter = notifPresenter;
        this.pushSender = pushDispatcher;
        // Gives the dispatcher a reference back to this controller through its next field.
        this.pushSender.next = this;
        this.statsReporter = statsReporter;
        this.scheduleTarget = target;
    }

    /**
     * 消息事件入口
     */
    public void onEvent(Context context, int event_type, Object param) {
        if (context == null) {
            return;
        }
        // Event 1 carries an arriving PushMsg. Event 2 is throttled by the "last_retry_time"
        // setting and an hour window. Any other value goes straight to tryShowByEvent.
        switch (event_type) {
            case 1:
                if (param instanceof PushMsg) {
                    // Clears the round counter so this arrival starts from zero shown messages.
                    this.showCount = 0;
                    PushMsg pushMsg = (PushMsg) param;
                    MediaPushUtils.reportPushFailure("ups-push_show", String.format("arrive msg, msgid=%s, channel=%s", pushMsg.getLocalCompactMsgId(), pushMsg.mPushChannel));
                    handlePushMsg(context, pushMsg, event_type);
                }
                break;
            case 2:
                String checkLastRetry;
                try {
                    checkLastRetry = PushShowManager.getSetting(SystemUtil.appContext, "last_retry_time");
                } catch (Exception e) {
                    // An unreadable stored value is overwritten with -1 and treated as empty, so
                    // the check below proceeds as if no retry had happened.
                    PushShowManager.putSetting(SystemUtil.appContext, "last_retry_time", String.valueOf(-1L));
                    checkLastRetry = "";
                }
                long checkLastRetryTime = SystemUtil.isEmpty(checkLastRetry) ? -1L : Long.parseLong(checkLastRetry);
                // The setting is in minutes, so the default 30 becomes 30 × 60 × 1000 = 1,800,000
                // ms.
                long checkRetryInterval = PushShowManager.InstanceHolder.INSTANCE.settings
                        .getLong("check_retry_interval", 30L) * 60 * 1000;
                // With no earlier retry the stored time is -1, so the difference is the whole
                // current clock and the check passes. Math.abs also counts a clock set backward as
                // elapsed time.
                if (Math.abs(System.currentTimeMillis() - checkLastRetryTime) < checkRetryInterval) {
                    return;
                }
                Calendar calendar = Calendar.getInstance();
                int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                MediaPushUtils.reportPushFailure("ups-push_show", "checkPeriod, hour=" + currentHour);
                // 1点到6点之间不重试
                boolean isHourInPeriod = (currentHour >= 1 && currentHour <= 6);
                if (isHourInPeriod) {
                    return;
                }
                // The time is saved only after both checks pass, so skipped attempts do not
                // restart the interval.
                PushShowManager.putSetting(context, "last_retry_time", String.valueOf(System.currentTimeMillis()));
                this.tryShowByEvent(context, event_type);
                break;
            default:
                this.tryShowByEvent(context, event_type);
                break;
        }
    }

    /**
     * 消息过期
     */
    @Override
    public void expire(Context context, PushMsg msg) {
        // Marks the message past and overdue first, so later loads drop it even when no ignore
        // report follows.
        performOverdue(context, msg);
        // The ignore report with reason "1" goes out at most once per message id, and only when
        // notifications are not otherwise suppressed.
        if (!this.shouldSkipNotif(context, msg)) {
            String msgID = msg.getLocalCompactMsgId();
            if (!PushShowManager.isIgnored(context, msgID)) {
                statsReporter.reportIgnored(msg, "1");
                PushShowManager.addIgnoredMsg(context, msgID);
            }
        }
    }

    /**
     * 消息延时展示
     */
    @Override
    public void showDelayed(Context context, PushMsg msg, long delayInMillis) {
        MediaPushUtils.reportPushFailure("ups-push_show", TextUtil.newBuilder("performPushDelay --- msgId: ").append(msg.getLocalCompactMsgId()).append(", delayMillis: ").append(delayInMillis).toString());
        Bundle b = new Bundle();
        b.putBoolean("push_show_delay", true);
        // The alarm bundle carries the whole message as JSON along with the delay flag, so the
        // target process can rebuild it when the alarm fires.
        b.putString("push_msg", NormalMessageParser.toJsonString(msg));
        int alarmRequestCode = msg.getDefaultNotificationID();
        ProcessDescriptor targetProcess = this.scheduleTarget;
        ResidentAlarmService.AlarmParams alarm = new ResidentAlarmService.AlarmParams();
        // The notification id is narrowed to a short, so ids above 32767 wrap. For example, 40000
        // becomes -25536.
        alarm.requestCode = (short) alarmRequestCode;
        alarm.method = 0;
        alarm.type = 1;
        // Trigger time is absolute wall-clock time: the current time plus the handler's delay.
        alarm.triggerTime = System.currentTimeMillis() + delayInMillis;
        ProcessClient.getInstance().registerAlarm(alarm, targetProcess, UpsBizService.class, b);
        // Called right after scheduling, the same call handlePushMsg makes for arrivals it does
        // not show yet.
        this.pushSender.dispatchIfAllowed(context, msg);

    }

    @Override
    public void show(Context context, PushMsg msg) {
        MediaPushUtils.reportPushFailure("ups-push_show", TextUtil.newBuilder("performPushShow --- msgId: ").append(msg.getLocalCompactMsgId()).toString());
        if (this.openTracker != null) {
            String msgId = msg.getLocalCompactMsgId();
            String notificationId = String.valueOf(msg.getNotificationID(context));
            // Reloads the tracked ids before every check instead of relying on an earlier load.
            this.openTracker.loadMessageIds(context);
            boolean isScreenOffOrLocked = SystemUtil.isScreenOffOrLocked(context);
            // A message shown while the screen is off or locked is remembered as one to open
            // later. A tracked message shown on an unlocked screen is removed. Only the first kind
            // is then treated as due for redisplay by isMsgShown and loadPendingMsgs.
            if (isScreenOffOrLocked) {
                if (!this.openTracker.messageIds.contains(msgId)) {
                    this.openTracker.messageIds.add(msgId);
                    PushShowManager.updateWillOpenMap(context, msgId, notificationId, true);
                    String msgDesc = " onPushShowStart mWillOpenMsgIds add msgId: " + msgId;
                }
            } else if (this.openTracker.messageIds.contains(msgId)) {
                this.openTracker.messageIds.remove(msgId);
                PushShowManager.updateWillOpenMsgIds(context, msgId, false);
                PushShowManager.updateWillOpenMap(context, msgId, notificationId, false);
            }
        }
        // Dispatch happens whatever the screen state.
        pushSender.dispatch(context, msg);
    }

    /**
     * 呼出插卡的消息展示
     */
    public void showPervadePanel(Context context, String scene) {

        // Holding the list lock means a poll in showPending cannot rebuild pendingMsgs while a
        // panel candidate is chosen.
        synchronized (this.pendingMsgs) {
            // Loaded with isPoll false, so the per-type limit filter is not applied here.
            this.loadPendingMsgs(context, false);
            MediaPushUtils.reportPushSuccess("ups-push_show", "tryShowPushPervadeMsgPanel --- size = " + this.pendingMsgs.size());
            if (this.pendingMsgs.isEmpty()) {
                return;
            }
            //取出合适的展示
            this.pervadeShown = false;
            // Messages are already sorted by score, then newest arrival. The first unshown one
            // with "show_occasion" 0 is taken, and the loop breaks after it whether or not the
            // handler shows it.
            for (int i = 0; i < this.pendingMsgs.size(); ++i) {
                PushMsg msg = this.pendingMsgs.get(i);
                int occasion = SystemUtil.parseInt(msg.mNotificationData.get("show_occasion"));
                if (occasion == 0
                        && !this.isMsgShown(context, msg.getLocalCompactMsgId())
                        && !this.pervadeShown) {
                    // Event 6 marks the message as coming through the panel path.
                    msg.mShowEvent = 6;
                    ShowHandler handler = new PervadeShowHandler(context, new ShowCallback() {
                        @Override
                        public void show(Context c, PushMsg m) {
                            // This callback does not go through onShown, so showCount, scores and
                            // the message state stay as they were. The message is broadcast
                            // together with the scene instead.
                            pervadeShown = true;
                            sendPervadeBroadcast(c, m, scene);
                        }


                        @Override
                        public void expire(Context context, PushMsg pushMessage) {
                            PushShowController.this.performOverdue(context, pushMessage);
                        }

                        // Delayed shows are ignored for panel messages.
                        @Override
                        public void showDelayed(Context context, PushMsg pushMessage, long delayInMillis) {
                        }
                    });
                    // handle is skipped when the handler was built without a context or callback.
                    if (handler.context != null && handler.callback != null) {
                        handler.handle(msg);
                    }
                    break;
                }

            }
        }
    }

    public final void handlePushMsg(Context context, PushMsg msg, int event) {
        if (context == null || msg == null) {
            return;
        }

        int showOccasion = SystemUtil.parseInt(msg.mNotificationData.get("show_occasion"));
        MediaPushUtils.reportPushFailure("ups-push_show", TextUtil.newBuilder("handlePushMsg, showOccasion = ").append(showOccasion).append(", msgId = ").append(msg.getLocalCompactMsgId()).append(", channel = ").append(msg.mPushChannel).toString());
        // On arrival, messages with occasion 0 or above 1 are not shown. For example, occasion 3
        // on event 1 takes this branch and stops after dispatchIfAllowed, provided notifications
        // are allowed and the message has not expired.
        boolean arriveCheck = event == 1 && (showOccasion == 0 || showOccasion > 1);
        if (arriveCheck) {
            MediaPushUtils.reportPushFailure("ups-push_show", "if SHOW_ACTIVATE_BY_ARRIVE and showOccasion is 0 , don't show, event = " + event);
            if (!this.shouldSkipNotif(context, msg) && !SystemUtil.isNotificationExpired(msg)) {
                MediaPushUtils.reportPushFailure("ups-push_show", "preDownloadIcon");
                pushSender.dispatchIfAllowed(context, msg);
            }
            return;
        }
        //如果被限流，就直接退出
        boolean preventShow = limiter.shouldFilter(context, msg);
        // A true result from shouldFilter stops the message here.
        if (preventShow) {
            MediaPushUtils.reportPushFailure("ups-push_show", "push limited by PushLimitStrategyProxy");
            return;
        }
        // An id that was already shown, and is not tracked for redisplay, stops here without an
        // ignore report.
        if (this.isMsgShown(context, msg.getLocalCompactMsgId())) {
            return;
        }
        ShowHandler handler = null;
        // Occasion -1 uses the timed handler, 1 the arrival handler, and 0 or a value equal to the
        // event the scene handler. Occasion 0 reaches the scene handler only for events other than
        // 1, because event 1 returned above.
        if (showOccasion == -1) {
            handler = new TimeShowHandler(context, this);
        } else if (showOccasion == 1) {
            handler = new ArriveShowHandler(context, this);
        } else if (showOccasion == 0 || showOccasion == event) {
            handler = new SceneShowHandler(context, this);
        }
        if (handler != null) {
            // The triggering event is stored on the message before the handler runs.
            msg.mShowEvent = event;
            if (handler.context != null && handler.callback != null) {
                handler.handle(msg);
            }
        } else {
            // For example, occasion 3 with event 4 matches no handler and is reported ignored with
            // reason "5".
            statsReporter.reportIgnored(msg, "5");
        }
    }

    /**
     * 是否展示过该条消息
     */
    public boolean isMsgShown(Context context, String msgId) {
        // A null context or empty id counts as shown, so callers skip the message.
        if (context == null || SystemUtil.isEmpty(msgId)) {
            return true;
        }
        if (this.pastMsgIds == null) {
            this.pastMsgIds = PushShowManager.getPastMsgs(context);
        }
        // An id in the past list still counts as not shown while the open tracker holds it. This
        // lets a message shown on a locked screen come back.
        boolean shown = this.pastMsgIds.contains(msgId);
        if (shown) {
            boolean willOpen = this.openTracker.containsMessage(context, msgId);
            if (willOpen) {
                shown = false;
                MediaPushUtils.reportPushFailure("ups-push_show", msgId + " will redisplay.");
            }
        }
        return shown;
    }

    /**
     * 记录新到达的消息，并按到达事件处理
     */
    public void recordMsg(Context context, PushMsg msg) {
        if (context == null) {
            return;
        }
        if (msg == null) {
            return;
        }
        // Only a message that converts to JSON is stored, but the state update and arrival event
        // below run either way.
        String msgJson = NormalMessageParser.toJsonString(msg);
        if (msgJson != null) {
            //保存到消息源
            this.msgSource.addPendingMessage(msgJson);
        }
        // State 1 is written for every recorded message, expired or not.
        PushShowManager.updateMsgState(context, msg.mItemId, 1);

        //未过期的消息才更新配额和分数
        if (!SystemUtil.isNotificationExpired(msg)) {
            String pushFromType = this.getPushType(msg);
            if (!SystemUtil.isEmpty(pushFromType)) {
                // The quota map is reloaded from settings for each recorded message that has a
                // type. The type's entry is replaced, not added to: a message with quota 5 sets
                // its type to "5" whatever the entry held before.
                this.quotaCounts = PushShowManager.getFirstMap(context, "push_from_type_quato");
                if (this.quotaCounts == null) {
                    this.quotaCounts = new HashMap<String, Object>();
                }
                // A missing or non-numeric quota is stored as 0.
                int quota = SystemUtil.parseIntOrDefault(msg.mNotificationData.get("quota"), 0);
                this.quotaCounts.put(pushFromType, String.valueOf(quota));
                MediaPushUtils.reportPushFailure("ups-push_show", String.format("pushFromType:%s,quota:%s", pushFromType, quota));
            }

            // Runs even when the type is empty, in which case updateScore changes nothing.
            this.updateScore(context, msg, true);
            // Each map is written only when it is non-null.
            if (this.quotaCounts != null) {
                PushShowManager.saveMap(context, "push_from_type_quato", this.quotaCounts);
            }
            if (this.pushScores != null) {
                PushShowManager.saveMap(context, "push_from_type_score", this.pushScores);
            }
        }
        // The arrival event resets showCount and sends the message through handlePushMsg with
        // event 1.
        this.onEvent(context, 1, msg);

    }



    /**
     * Removes the message from the open tracker before writing state 4 and reporting the delete.
     */
    public void onMsgDelete(Context context, PushMsg msg) {
        String s = TextUtil.newBuilder("onPushMsgClickOrDelete --- msgid: ").append(msg.getLocalCompactMsgId()).append(", delete:  true").toString();
        KeyValueWriter writer = MediaPushUtils.pushCallback;
        if (writer != null) {
            writer.addEntry("pushbiz", s);

        }
        if (this.openTracker != null) {
            this.openTracker.removeOverdueMessage(context, msg, true);
        }
        PushShowManager.updateMsgState(context, msg.mItemId, 4);
        statsReporter.reportDelete(msg);
    }


    /**
     * Writes state 3 and reports a click_push stat. "slc" is set when the message has a non-blank
     * "show_time", otherwise "snc". "icon" follows the realtime argument, "real" follows the
     * reporter's own check, and "psh_car" carries timePos.
     */
    public void reportClick(Context context, PushMsg mess, int timePos, boolean realtime) {
        String s = TextUtil.newBuilder("onPushMsgClickOrDelete --- msgid: ").append(mess.getLocalCompactMsgId()).append(", click:  true").toString();
        KeyValueWriter writer = MediaPushUtils.pushCallback;
        if (writer != null) {
            writer.addEntry("pushbiz", s);
        }
        if (this.openTracker != null) {
            this.openTracker.removeOverdueMessage(context, mess, true);
        }
        PushShowManager.updateMsgState(context, mess.mItemId, 3);
        boolean isOnLine = statsReporter.isRealtime(mess);
        HashMap<String, String> params = PushReporter.buildParams(mess);
        String timeKey = SystemUtil.isNotWhitespace(mess.mNotificationData.get("show_time")) ? "slc" : "snc";
        params.put(timeKey, "1");
        params.put("call_app", "quick");
        params.put("icon", realtime ? "1" : "0");
        params.put("real", isOnLine ? "1" : "0");
        params.put("psh_car", String.valueOf(timePos));
        statsReporter.statSink.reportStats("push", "click_push", params);
    }

    /**
     * Sends a broadcast limited to this package with the message JSON and the scene. Any failure
     * is printed and swallowed so it does not interrupt the caller.
     */
    public final void sendPervadeBroadcast(Context context, PushMsg msg, String scene) {
        try {
            Intent intent = new Intent("com.UCMobile.taobao.push");
            intent.putExtra("notify_push", true);
            intent.putExtra("notify_push_show", true);
            intent.putExtra("notify_push_pervade", true);
            intent.putExtra("notify_push_pervade_scene", scene);
            intent.putExtra("body", NormalMessageParser.toJsonString(msg));
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the id past so later loads skip it, then writes state 5. It drops the message from the
     * open tracker with false, unlike the true used for click and delete.
     */
    public final void performOverdue(Context context, PushMsg msg) {
        MediaPushUtils.reportPushFailure("ups-push_show", TextUtil.newBuilder("performPushMsgOverdue --- msgId: ").append(msg.getLocalCompactMsgId()).toString());
        this.markMsgPast(context, msg.getLocalCompactMsgId());
        PushShowManager.updateMsgState(context, msg.mItemId, 5);
        if (this.openTracker != null) {
            this.openTracker.removeOverdueMessage(context, msg, false);
        }
    }

    /**
     * True when any of four gates blocks notifications: the "should_show_notif" setting is off,
     * system notifications are disabled, the overall show limit is reached, or the message type is
     * over its limit.
     */
    public final boolean shouldSkipNotif(Context context, PushMsg msg) {
        return !PushShowManager.InstanceHolder.INSTANCE.settings.getBoolean("should_show_notif", true) || !SystemUtil.isNotificationEnabled() || PushShowManager.InstanceHolder.INSTANCE.isOverShowLimit(context) || PushShowManager.isOverFromTypeLimit(context, this.getPushType(msg));
    }

    public final String getPushType(PushMsg msg) {
        return msg.mNotificationData.get("type");
    }

    /**
     * Adds the id to memory and to the stored "past_msgs" list only once, so repeated calls leave
     * a single entry.
     */
    public void markMsgPast(Context context, String msgId) {
        if (context == null) {
            return;
        }
        if (this.pastMsgIds == null) {
            this.pastMsgIds = PushShowManager.getPastMsgs(context);
        }
        if (!this.pastMsgIds.contains(msgId)) {
            this.pastMsgIds.add(msgId);
            PushShowManager.appendToList(context, "past_msgs", msgId);
        }
    }

    /**
     * 按触发事件尝试展示
     */
    public final void tryShowByEvent(Context context, int event) {
        MediaPushUtils.reportPushFailure("ups-push_show", "tryShow --- event: " + event);
        //含义是,4小时之间，统计一下唤醒事件
        String tigger_event_time = PushShowManager.getSetting(context, "last_tigger_event_stat_time");
        long time = SystemUtil.isEmpty(tigger_event_time) ? -1 : Long.parseLong(tigger_event_time);
        // 14,400,000 ms is 4 × 60 × 60 × 1000. A missing time reads as -1, so the first call
        // always reports.
        if (Math.abs(System.currentTimeMillis() - time) >= 14400000L) {
            statsReporter.reportTrigger(event);
            PushShowManager.putSetting(context, "last_tigger_event_stat_time", String.valueOf(System.currentTimeMillis()));
        }
        // Returns before touching the limiter or pending list unless the poll interval has passed
        // since the last show.
        if (!this.isPollDue(context)) {
            MediaPushUtils.reportPushFailure("ups-push_show", "tryShow --- checkInterval is false. return.");
            return;
        }
        // Non-arrival events start a new round: the count is reset and the limiter cleared.
        // Arrivals keep the count that onEvent set.
        if (event != 1) {
            this.showCount = 0;
            MediaPushUtils.reportPushFailure("ups-push_show", TextUtil.newBuilder("try show -- reset show count: showCount:").append(this.showCount).toString());
            this.limiter.clearAll();
        }
        this.showPending(context, event);
        // Suppose nothing was shown, messages are waiting and the show limit is not reached. Then
        // the last show time is left alone, so the poll stays due for the next event. Otherwise
        // the round ends by resetting the count and saving the current time as the last show,
        // which delays the next poll by the interval.
        if (this.showCount <= 0 && !this.pendingMsgs.isEmpty() && !PushShowManager.InstanceHolder.INSTANCE.isOverShowLimit(context)) {
            return;
        }
        this.showCount = 0;
        PushShowManager.putSetting(context, "last_show_time", String.valueOf(System.currentTimeMillis()));
        MediaPushUtils.reportPushFailure("ups-push_show", "try show -- after poll push msg reset show count: showCount:" + this.showCount);
    }

    /**
     * 距上次展示是否已超过轮询间隔（分钟）
     */
    public final boolean isPollDue(Context context) {
        // With the default 15 minutes, a last show 10 minutes ago gives 600,000 ms. That is below
        // 900,000, so the poll is not due. Math.abs counts a clock set backward as elapsed time.
        long last_time = PushShowManager.getLastShowTime(context);
        long pushPollInterval = PushShowManager.InstanceHolder.INSTANCE.settings.getLong("poll_msg_interval", 15L);
        long timeElapse = Math.abs(System.currentTimeMillis() - last_time);
        return timeElapse >= pushPollInterval * 60 * 1000;
    }

    public final void showPending(Context context, int event) {
        synchronized (this.pendingMsgs) {
            // Loaded as a poll, so types over their limit are dropped and reported with reason
            // "9".
            this.loadPendingMsgs(context, true);
            // The copy lets dispatchIfAllowed run for every pending message without iterating the
            // live list.
            ArrayList list = (ArrayList) this.pendingMsgs.clone();
            for (Object pending : list) {
                this.pushSender.dispatchIfAllowed(context, (PushMsg) pending);
            }
            if (this.pendingMsgs.isEmpty()) {
                return;
            }
            // Walks messages from best score down and stops as soon as showCount rises, which
            // happens after the first message whose handling reaches onShown.
            for (int i = 0; i < this.pendingMsgs.size(); ++i) {
                this.handlePushMsg(context, this.pendingMsgs.get(i), event);
                //有消息展示后结束本轮
                if (this.showCount > 0) {
                    MediaPushUtils.reportPushFailure("ups-push_show", "poll has msg show : showCount:" + this.showCount);
                    break;
                }
            }
        }
    }

    /**
     * 从消息源加载待展示消息，过滤后按分数和接收时间排序
     */
    public final void loadPendingMsgs(Context context, boolean isPoll) {
        if (this.pastMsgIds == null) {
            this.pastMsgIds = PushShowManager.getPastMsgs(context);
        }
        // A null list leaves the previous pendingMsgs and scores untouched.
        List<PushMsg> list = this.msgSource.getPendingMessages();
        if (list != null) {
            this.pendingMsgs.clear();
            // When the map already exists, it is cleared and updateScore does not reload the saved
            // one. Each type then ends with the sum of its pending scores; for example, pending
            // "news" scores 2 and 5 give "7".
            if (this.pushScores != null) {
                this.pushScores.clear();
            }
            for (PushMsg msg : list) {
                String msgId = msg.getLocalCompactMsgId();
                //展示过，过滤掉
                if (this.isMsgShown(context, msgId)) {
                    continue;
                }
                //过期
                if (SystemUtil.isNotificationExpired(msg)) {
                    // Expired messages are marked overdue, possibly reported ignored, and left out
                    // of the list.
                    this.expire(context, msg);
                    continue;
                }
                if (isPoll && PushShowManager.isOverFromTypeLimit(context, this.getPushType(msg))) {
                    String msgID = msg.getLocalCompactMsgId();
                    if (!PushShowManager.isIgnored(context, msgID)) {
                        statsReporter.reportIgnored(msg, "9");
                        PushShowManager.addIgnoredMsg(context, msgID);
                    }
                    continue;
                }
                this.updateScore(context, msg, true);
                // Flags messages the open tracker still holds, so onShown does not count them
                // toward the daily show count.
                msg.mWillRedisplay = this.openTracker != null && this.openTracker.containsMessage(context, msgId);
                this.pendingMsgs.add(msg);
            }
            if (this.pushScores != null) {
                PushShowManager.saveMap(context, "push_from_type_score", this.pushScores);
            }
            // Higher "score" sorts first, and equal scores put the later mRecvTime first. For
            // example, scores 5 and 3 sort 5 first. Two messages with score 2 received at 100 and
            // 200 sort 200 first.
            Collections.sort(this.pendingMsgs, new Comparator<PushMsg>() {
                @Override
                public int compare(PushMsg lhs, PushMsg rhs) {
                    int ret = 0;
                    int rc = PushShowController.this.readScore(lhs);
                    int lc = PushShowController.this.readScore(rhs);
                    if (rc == lc) {
                        if (lhs.mRecvTime < rhs.mRecvTime) {
                            ret = 1;
                        } else if (lhs.mRecvTime == rhs.mRecvTime) {
                            ret = 0;
                        } else {
                            ret = -1;
                        }
                    } else if (rc < lc) {
                        ret = 1;
                    } else {
                        ret = -1;
                    }
                    return ret;
                }
            });
        }
    }


    /**
     * 按推送类型累加或扣减分数
     */
    public final void updateScore(Context context, PushMsg msg, boolean increaseMode) {
        // The key is the message "type"; without one, nothing changes.
        String appKey = this.getPushType(msg);
        if (!SystemUtil.isEmpty(appKey)) {
            int score;
            if (this.pushScores == null) {
                this.pushScores = PushShowManager.getFirstMap(context, "push_from_type_score");
            }
            if (this.pushScores == null) {
                this.pushScores = new HashMap<String, Object>();
            }
            int addedValue = SystemUtil.parseIntOrDefault(msg.mNotificationData.get("score"), 0);
            Object originalValue = this.pushScores.get(appKey);
            // Stored values are strings and are parsed back here. A missing entry starts at 0.
            int currentScore = originalValue == null ? 0 : Integer.valueOf((String) originalValue);
            // For example, a stored "4" and a message score of 3 give "7" when increasing and "1"
            // when decreasing.
            if (increaseMode) {
                score = currentScore + addedValue;
            } else {
                score = currentScore - addedValue;
            }
            this.pushScores.put(appKey, String.valueOf(score));
            MediaPushUtils.reportPushFailure("ups-push_show", String.format("setScore pushFromType:%s, score:%s", appKey, score));
        }
    }

    /**
     * Returns the message's own score, or 0 when it is missing or not a number. The sort uses this
     * value, not the per-type totals.
     */
    public final int readScore(PushMsg msg) {
        return SystemUtil.parseIntOrDefault(msg.mNotificationData.get("score"), 0);
    }


    /**
     * Broadcasts the saved last show time to this package. Failures are printed and swallowed.
     */
    public void sendLastShowBroadcast(Context context) {
        try {
            Intent intent = new Intent("com.UCMobile.taobao.push");
            intent.putExtra("notify_push", true);
            intent.putExtra("notify_push_show", true);
            intent.putExtra("notify_push_last_show_time", PushShowManager.getLastShowTime(context));
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息展示的回调
     */
    @Override
    public void onShown(Context context, PushMsg pushMessage) {
        // The show broadcast is wrapped so a failure does not stop the bookkeeping below.
        try {
            Intent intent = new Intent("com.uc.intent.action.msg.show");
            intent.putExtra("notify_push", true);
            intent.putExtra("notify_push_show", true);
            intent.putExtra("notify_push_pervade", false);
            intent.putExtra("body", NormalMessageParser.toJsonString(pushMessage));
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        statsReporter.reportShown(context, pushMessage);
        PushShowManager.putSetting(context, "last_show_time", String.valueOf(System.currentTimeMillis()));
        // This increment is what ends the loop in showPending and the round in tryShowByEvent.
        ++this.showCount;
        // Marking past keeps the message out of later loads unless the open tracker still holds
        // it.
        this.markMsgPast(context, pushMessage.getLocalCompactMsgId());
        this.limiter.setShowCount(1);
        PushShowManager.updateMsgState(context, pushMessage.mItemId, 2);

        // The daily count rises only for messages that are neither redisplays nor forced, and
        // checkNewDay runs before the count is read. For example, with a stored count of 2 a
        // normal show saves "3".
        if (!pushMessage.mWillRedisplay) {
            if (!pushMessage.isForceShow()) {
                PushShowManager.checkNewDay(context);
                String showCount = String.valueOf(PushShowManager.getShowCount(context) + 1);
                PushShowManager.putSetting(context, "last_show_count", showCount);
            }
        }
        MediaPushUtils.reportPushFailure("ups-push_show", TextUtil.newBuilder(" increaseShowNum. redisplay=").append(pushMessage.mWillRedisplay).toString());
        // The message's score is subtracted from its type total. The map is then saved as a
        // one-element list under the same key that recordMsg and loadPendingMsgs write with
        // saveMap.
        this.updateScore(context, pushMessage, false);
        if (this.pushScores != null) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            list.add(this.pushScores);
            PushShowManager.saveMapList(context, "push_from_type_score", list);
        }
        MediaPushUtils.reportPushFailure("ups-push_show", "onShow Success");

    }

    /**
     * 立即展示消息
     */
    public void showMsgImmediately(Context context, PushMsg msg) {
        if (context == null || msg == null) {
            return;
        }
        // Event 5 is set before any checks, so the message carries it even when it is skipped.
        msg.mShowEvent = 5;
        String msgId = msg.getLocalCompactMsgId();
        MediaPushUtils.reportPushFailure("ups-push_show", "showPushMsgImmediately, msgid=" + msgId);
        if (this.isMsgShown(context, msgId)) {
            MediaPushUtils.reportPushFailure("ups-push_show", "showPushMsgImmediately, isMsgAlreadyShow\uff0c msgid=" + msgId);
            return;
        }
        // The message is handled only when the poll interval has passed; otherwise this call ends
        // without a report.
        if (this.isPollDue(context)) {
            this.handlePushMsg(context, msg, 5);
        }
    }
}
