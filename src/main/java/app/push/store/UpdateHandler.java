/*
 * Applies item updates carried by a push message to the stored pending messages. The update
 * entries are indexed by item_id, each pending message whose item id matches gets the entry's
 * fields merged into the "data" object of its original body, and the whole pending list is written
 * back when at least one body changed.
 */
package app.push.store;

import app.push.message.MessageStore;
import app.push.message.PushMsg;
import app.push.parse.NormalMessageParser;
import app.push.report.PushReporter;
import app.util.SystemUtil;
import media.push.util.MediaPushUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHandler {

    public MessageStore source;

    /**
     * The reporter argument is not stored.
     */
    public UpdateHandler(MessageStore appSource , PushReporter report) {
        super();
        this.source = appSource;
    }

    public void applyUpdate(PushMsg updater) {
        String updateata = updater.mNotificationData.get("update");
        JSONArray updateDataArray = new JSONArray();
        try {
            // A missing or malformed "update" string leaves the empty array, so nothing is
            // updated.
            updateDataArray = new JSONArray(updateata);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, JSONObject> itemDataMap = new HashMap<String, JSONObject>();
        for (int i = 0; i < updateDataArray.length(); i++) {
            JSONObject dataItem = updateDataArray.optJSONObject(i);
            String item_id = dataItem.optString("item_id");
            // Entries without item_id are dropped; a repeated item_id keeps the last entry.
            if (SystemUtil.isNotEmpty(item_id)) {
                itemDataMap.put(item_id, dataItem);
            }
        }

        boolean applyUpdateData = false;
        List<PushMsg> allPendingMessages = source.getPendingMessages();
        ArrayList<String> applyMessageList = new ArrayList<String>();
        for (PushMsg msg : allPendingMessages) {
            String itemID = msg.mItemId;

            JSONObject updateItemData = itemDataMap.get(itemID);
            MediaPushUtils.reportPushSuccess("ups-push_update" , "itemID = "+itemID+",updateItemData = "+updateItemData);
            if (updateItemData != null) {

                String json = null;
                JSONObject msgObj = NormalMessageParser.toJsonObject(msg);
                if (msgObj != null) {
                    try {
                        JSONObject dataObj = msgObj.optJSONObject("data");
                        if (dataObj == null) {
                            dataObj = new JSONObject();
                            msgObj.put("data", dataObj);
                        }
                        Iterator<?> updateKeys = updateItemData.keys();
                        while (updateKeys != null && updateKeys.hasNext()) {
                            String key = (String) updateKeys.next();
                            // Values are stored as strings and replace existing data keys with the
                            // same name.
                            dataObj.putOpt(key, updateItemData.optString(key));
                        }
                        json = msgObj.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Apply update
                if (json != null) {
                    msg.mOriginBody = json;
                    applyUpdateData = true;
                }
            }
            // Every pending body is collected, changed or not, so the write below covers the full
            // list; e.g. pending items A and B with an update for A give [A updated, B].
            applyMessageList.add(msg.mOriginBody);
        }
        // Nothing is written when no body changed.
        if(applyUpdateData){
            source.addPendingMessages(applyMessageList);
        }

    }

}
