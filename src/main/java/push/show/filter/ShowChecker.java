/*
 * Decides whether a push is dropped before display by running checks in a fixed order: context,
 * the user's show switch and system notification permission, the message score, and then, for
 * messages that are neither test nor forced, a one-minute gap since the last shown push and a show
 * limit. Any true return stops the message. The switch, score and limit drops send a reason code
 * through reportOnce, which records the message id with PushShowManager so each id is reported at
 * most once. Progress is logged through MediaPushUtils.reportPushFailure. setShowCount and
 * clearAll do nothing here.
 */
package push.show.filter;

import android.content.Context;

import app.push.api.NotificationPresenter;
import app.push.message.PushMsg;
import app.push.message.PushShowManager;
import app.push.report.PushReporter;
import app.util.SystemUtil;
import media.push.util.MediaPushUtils;

/**
 * Filter that decides whether a push is dropped. A true result from shouldFilter stops the message,
 * and false lets it pass.
 */
public class ShowChecker implements NotificationPresenter {
    /**
     * Receives one reportIgnored call for each dropped message id; it is set once in the
     * constructor.
     */
    public final PushReporter notifier;

    public ShowChecker(PushReporter notifier) {
        this.notifier = notifier;
    }

    @Override
    public void setShowCount(int i) {

    }

    @Override
    public void clearAll() {

    }

    @Override
    public boolean shouldFilter(Context aContext, PushMsg pushMsg) {
        // Starting from true means a null context drops the message, without logging its fields or
        // sending a reason code.
        boolean can = true;
        if (aContext == null) {
            MediaPushUtils.reportPushFailure("ups-push_show", "aContext=null");
            return can;
        }

        // pushMsg and its mNotificationData are dereferenced from here on, so both must be
        // non-null once the context check passes.
        MediaPushUtils.reportPushFailure("ups-push_show", String.format("canMsgShow,msgid=%s, title=%s, url=%s",
                pushMsg.getLocalCompactMsgId(), pushMsg.mNotificationData.get("title"), pushMsg.mNotificationData.get("url")));

        // When the key is absent the default is true, so the user switch counts as on until it is
        // stored as off.
        boolean isPushEnabled = PushShowManager.InstanceHolder.INSTANCE.settings.getBoolean("should_show_notif", true);
        boolean isSystemNotifyEnabled = SystemUtil.isNotificationEnabled();
        // 静默，或者系统没有开启通知
        if (!isPushEnabled || !SystemUtil.isNotificationEnabled()) {
            MediaPushUtils.reportPushFailure("ups-push_show", "PushEnable, isPushEnabled=" + isPushEnabled + ", System Notification=" + isSystemNotifyEnabled + ",discard ");
            // Code 3 wins when both switches are off; code 2 means only the system notification
            // permission is off.
            reportOnce(aContext, pushMsg, !isPushEnabled ? "3" : "2");
            return true;
        }

        // SCORE < 0，不展现
        int score = SystemUtil.parseIntOrDefault(pushMsg.mNotificationData.get("score"), 0);
        MediaPushUtils.reportPushFailure("ups-push_show", "score=" + score);
        // Only a negative score drops the message, with code 10; 0 and the default 0 pass.
        if (score < 0) {
            MediaPushUtils.reportPushFailure("ups-push_show", "score below zero,  not show");
            reportOnce(aContext, pushMsg, "10");
            return true;
        }

        // test的消息
        String test = pushMsg.mNotificationData.get("test");
        // Only the exact string "1" marks a test message; null or any other value takes the
        // filtered path.
        boolean isTest = "1".equals(test);
        MediaPushUtils.reportPushFailure("ups-push_show","msg, test="+ isTest);
        if (isTest) {
            // 测试的推送，任何情况下都不过滤
        }
        // 非test的消息过滤
        else {
            boolean forceShow = pushMsg.isForceShow();
            MediaPushUtils.reportPushFailure("ups-push_show", String.format("canMsgShow, forceShow=%s, mBusinessName=%s", forceShow, pushMsg.mBusinessName));
            if (forceShow) {
                // 强制展现问题的消息，任何情况下都不过滤
            } else {
                // 距离上次展现小于一分钟不展示
                long ltime = PushShowManager.getLastShowTime(aContext);
                // -1 means no show time is recorded. Math.abs also measures a last-show time that
                // lies in the future. Example: a show 30 s ago gives 30000 < 60000, so the message
                // is dropped. This drop sends no reason code.
                boolean checkShowInterval = (ltime == -1 || Math.abs(System.currentTimeMillis() - ltime) >= 1 * 60 * 1000);
                if (!checkShowInterval) {
                    MediaPushUtils.reportPushFailure("ups-push_show", "Pervade push  checkShowInterval < one minute, discard");
                    return true;
                }
                // 超过最大展现次数
                boolean overShowLimit = PushShowManager.InstanceHolder.INSTANCE.isOverShowLimit(aContext);
                if (overShowLimit) {
                    MediaPushUtils.reportPushFailure("ups-push_show", "over show limit, discard");
                    reportOnce(aContext, pushMsg, "4");
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Reports first and then records the id, so a later drop of the same message stays silent.
     */
    public final void reportOnce(Context context, PushMsg pushMsg, String code) {
        String msgId = pushMsg.getLocalCompactMsgId();
        boolean ignored = PushShowManager.isIgnored(context, msgId);
        if (!ignored) {
            notifier.reportIgnored(pushMsg,code);
            PushShowManager.addIgnoredMsg(context, msgId);
        }
    }
}
