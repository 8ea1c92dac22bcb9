/*
 * Receives raw push text, parses it into a PushMsg and filters repeats against recently seen ids
 * kept in PushShowManager settings, then hands new messages to the deliverer the MessageFinder
 * picks for their business type. Each parsed arrival is reported with its duplicate flag. Accepted
 * messages have their ids appended to the recent lists and raise the stored arrival count. Text
 * that fails to parse but is still valid JSON is reported as a bad push, carrying whatever ids it
 * has.
 */
package app.push.handler;

import android.content.Context;

import app.push.api.MessageDeliverer;
import app.push.api.MessageFinder;
import app.push.parse.PushMessageParser;
import app.push.message.PushMsg;
import app.push.message.PushShowManager;
import app.push.report.PushReporter;
import app.util.SystemUtil;
import media.push.util.MediaPushUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息的接收和处理过程
 * 
 * 收到消息后，过滤掉已接收过的消息，根据类型进入不同处理器
 */
public class PushMessageReceiver {

    public PushMessageParser messageParser;

    public MessageFinder handlerFactory;

    public PushReporter reporter;

    public PushMessageReceiver(final MessageFinder handlerFactory,
            final PushMessageParser messageParser, final PushReporter reporter) {
        this.handlerFactory = handlerFactory;
        this.messageParser = messageParser;
        this.reporter = reporter;
    }

    public void onMessage(final Context context, String msgText, String channel) {
        MediaPushUtils.reportPushSuccess("ups-push_show", "onMessage:channel=" + channel + ", msg="
                + msgText);
        // A null parse result sends control to the bad-push branch below, which runs only when the
        // raw text is non-empty.
        PushMsg msg = messageParser.parse(msgText);
        if (msg != null) {
            msg.mPushChannel = channel;
            // Messages with test=1 skip the duplicate check entirely, so they are never treated as
            // repeats and their ids are recorded again.
            boolean testUse = "1".equals(msg.mNotificationData
                    .get("test")) ? true : false;
            boolean isDuplicate = false;
            if (!testUse) {
                String msgKey = PushShowManager.getMsgKey(msg);
                // Three '|'-separated id lists are read: one scoped to this message's key, a
                // shared list, and the list filled for the local channel.
                String[] previous = SystemUtil.splitString(
                        PushShowManager.getSetting(context,
                                "recent_msgs_" + msgKey),
                        "|");
                String[] recent = SystemUtil.splitString(
                        PushShowManager.getSetting(context, "recent_msgs"),
                        "|");
                String[] recentLocal = SystemUtil.splitString(
                        PushShowManager.getSetting(context, "recent_msgs_local"),
                        "|");
                boolean hasTheMsg = false;
                // The item id is checked against all three lists in turn, stopping at the first
                // hit; an empty item id skips this step.
                if (!SystemUtil.isEmpty(msg.mItemId)) {
                    for (String item : previous) {
                        if (msg.mItemId.equals(item)) {
                            hasTheMsg = true;
                            break;
                        }
                    }
                    if (!hasTheMsg) {
                        for (String item : recent) {
                            if (msg.mItemId.equals(item)) {
                                hasTheMsg = true;
                                break;
                            }
                        }
                    }
                    if (!hasTheMsg) {
                        for (String item : recentLocal) {
                            if (msg.mItemId.equals(item)) {
                                hasTheMsg = true;
                                break;
                            }
                        }
                    }
                }
                // The compact id is checked only against the per-key and shared lists, not the
                // local one, and only when the item id found no match.
                String compactId = msg.getLocalCompactMsgId();// compact->紧凑
                if (!SystemUtil.isEmpty(compactId) && !hasTheMsg) {
                    for (String item : previous) {
                        if (compactId.equals(item)) {
                            hasTheMsg = true;
                            break;
                        }
                    }
                    if (!hasTheMsg) {
                        for (String item : recent) {
                            if (compactId.equals(item)) {
                                hasTheMsg = true;
                                break;
                            }
                        }
                    }
                }
                isDuplicate = hasTheMsg;

            }
            // Reporting happens before delivery and covers duplicates too. The reporter itself
            // skips messages that have no compact id or no channel.
            reporter.reportDuplicate(context, msg, isDuplicate);

            if (isDuplicate) {
                MediaPushUtils.reportPushSuccess("ups-push_show", "itemId=" + msg.mItemId
                        + ",msgId=" + msg.mMsgId + " is duplicate");
            }else{
                // Both ids go into the per-key list, and the item id also goes into the local list
                // for the local channel. These are the lists the checks above read on the next
                // arrival.
                String msgKey = PushShowManager.getMsgKey(msg);
                String localId = msg.getLocalCompactMsgId();
                PushShowManager.appendRecentMsg(context, localId, msgKey);
                PushShowManager.appendRecentMsg(context, msg.mItemId, msgKey);
                if ("local".equals(channel)) {
                    PushShowManager.appendRecentMsg(context, msg.mItemId, "local");
                }
            }
            if (!isDuplicate) {
                // If no deliverer matches the business type, the message is dropped but still
                // counts as arrived below.
                MessageDeliverer handler = handlerFactory.findMessage(msg.mBusinessType);
                if (handler != null) {
                    handler.deliver(msg);
                }
                // checkNewDay runs before the count is read. The stored string is then parsed and
                // incremented, so a stored 4 becomes 5.
                PushShowManager.checkNewDay(context);
                String countStr = PushShowManager.getSetting(context,
                        "last_arrive_count");
                PushShowManager.setArriveCount(context,
                        SystemUtil.parseInt(countStr) + 1);
            }
        } else if (!SystemUtil.isEmpty(msgText)) {
            JSONObject jobj = null;
            try {
                // A parse failure is only printed: jobj stays null and nothing is reported.
                jobj = new JSONObject(msgText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jobj != null) {
                String msgId = jobj.optString("msgId");// messageId
                String pushMsgId = jobj.optString("pushMsgId");
                String itemId = "";
                String busType = jobj.optString("bus");
                JSONObject notifobj = jobj.optJSONObject("notification");
                if (notifobj != null) {
                    itemId = notifobj.optString("item_id");// itemId
                }
                // When the top-level bus is empty, both bus and pushMsgId are taken from exts,
                // replacing any top-level pushMsgId.
                if (SystemUtil.isEmpty(busType)) {
                    JSONObject extsObj = jobj.optJSONObject("exts");
                    if (extsObj != null) {
                        busType = extsObj.optString("bus");
                        pushMsgId = extsObj.optString("pushMsgId");
                    }
                }
                // The item id comes only from notification.item_id and stays empty otherwise.
                reporter.reportBadPush(channel, busType, msgId, pushMsgId, itemId);
            }
        }
    }
}
