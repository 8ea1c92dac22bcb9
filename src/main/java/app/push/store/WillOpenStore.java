/*
 * Keeps an in-memory list of message ids marked to be opened, loaded once from two persisted
 * settings, and removes ids from both the list and the persisted settings.
 */
package app.push.store;

import android.content.Context;

import app.push.message.PushMsg;
import app.push.message.PushShowManager;
import app.util.SystemUtil;

import java.util.List;
import java.util.Map;
import java.util.Vector;

public class WillOpenStore {

    /**
     * Null until loadMessageIds first runs; every other method loads it before use.
     */
    public List<String> messageIds;

    /**
     * Loads only when the cache is null: ids come from the "|"-separated will_open_msgs setting,
     * skipping empty pieces, plus every value of the will-open map.
     */
    public final void loadMessageIds(Context context) {
        if (messageIds == null) {
            String msgs = PushShowManager.getSetting(context, "will_open_msgs");
            String[] array = SystemUtil.splitString(msgs, "|");

            Vector<String> result = new Vector<String>();
            int length = array.length;
            for(int i = 0; i < length; i++)
            {
                String a = array[i];
                if(!SystemUtil.isEmpty(a)) {
                    result.add(a);
                }
            }

            // load on-show msg ids
            Map<String, Object> showMap = PushShowManager.getWillOpenMap(context);
            for (Map.Entry<String, Object> entry : showMap.entrySet()) {
                String msgId = (String) entry.getValue();
                result.add(msgId);
            }

            messageIds = result;
        }
    }

    public void removeOverdueMessage(Context context, PushMsg message, boolean ignoreOverdue){
        loadMessageIds(context);
        String msgId = message.getLocalCompactMsgId();

        String mark = msgId + " -- extra msg overdue: " + ignoreOverdue;

        // Persisted entries are removed only when the id is in the cached list, using the
        // message's compact local id.
        if(messageIds.contains(msgId)) {
            messageIds.remove(msgId);

            PushShowManager.updateWillOpenMsgIds(context,msgId,false);
            PushShowManager.updateWillOpenMap(context,msgId,"",false);
        }
    }

    public boolean containsMessage(Context context, String tbMsgId) {
        loadMessageIds(context);
        return messageIds.contains(tbMsgId);
    }
}
