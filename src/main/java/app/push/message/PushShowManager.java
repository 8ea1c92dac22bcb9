/*
 * Tracks daily push display quotas and small per-message histories in one key-value settings
 * store. Apart from the settings Bundle and isOverShowLimit, all members are static and fetch the
 * store again through getSettingsStore on each read or write. Lists are stored as '|'-joined
 * strings capped by dropping the oldest entry, maps as a JSON array of objects. Daily counters are
 * zeroed lazily: a check compares today's date with a saved one and resets only once the clear
 * hour from getClearQuotaHour has been reached.
 */
package app.push.message;

import android.content.Context;
import android.os.Bundle;

import app.push.api.KeyValueStore;
import app.push.api.ShowLimitPolicy;
import app.push.api.StoreFactory;
import app.store.StoreFactoryImpl;
import app.util.SharedPrefsStore;
import app.util.SystemUtil;
import media.push.util.MediaPushUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushShowManager implements ShowLimitPolicy {
  /**
   * Holds limits such as msg_limit and push_ntf_limit in memory; isOverShowLimit and PushMsg read
   * them, but this class never writes them.
   */
  public Bundle settings = new Bundle();

  /**
   * Private, so the only instance built here is InstanceHolder.INSTANCE.
   */
  private PushShowManager(){
  }

  // 每日刷新数据
  public static void checkNewDay(Context context) {
    // Dates are compared as yyyy-MM-dd strings in the default time zone of SimpleDateFormat.
    String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    String savedDate = getSetting(context, "last_show_date");
    if (!SystemUtil.equalsNullSafe(date, savedDate)) {
      Calendar c = Calendar.getInstance();
      int hour = c.get(Calendar.HOUR_OF_DAY);
      new StringBuilder("checkNewDay, hour = ").append(hour)
          .append(", clear hour=").append(getClearQuotaHour(context)).toString();
      // Example: with clear hour 6, a call at 03:00 on a new day returns without resetting, and
      // the first call at 06:00 or later saves the date and zeroes the counts. Since the saved
      // date changes only on reset, every call before that hour repeats the check; with the
      // default hour 0, the first call of the day resets.
      if (hour < getClearQuotaHour(context)) {
        return; // 没到需要清零点数的小时数
      } else {
        // clear previous date data
        putSetting(context, "last_show_date", date);
        putSetting(context, "last_arrive_count", String.valueOf(0));
        putSetting(context, "last_show_count", String.valueOf(0));
        // Clearing this list makes isIgnored forget every id once a day.
        putSetting(context, "ingore_msgs", "");
      }
    }
  }

  public boolean isOverShowLimit(Context context) {
    // Runs first so a count left from the previous day is zeroed before it is compared.
    checkNewDay(context);
    // A missing msg_limit means 5; a limit of 0 turns the check off.
    int limit = settings.getInt("msg_limit", 5);
    if (limit == 0) {
      return false;
    }
    int showCount = getShowCount(context);
    MediaPushUtils.reportPushFailure("ups-push_show", String.format("checkOverShowMessageLimit, showCount=%s, limit=%s", showCount, limit));
    // Example: limit 5 with 5 already shown gives true, 4 shown gives false.
    return (showCount >= limit);
  }

  public static ArrayList<String> getPastMsgs(Context context) {
    return getStringList(context, "past_msgs");
  }

  public static void addIgnoredMsg(Context context, String msgId) {
    checkNewDay(context);
    // appendToList skips an empty id, does not check for duplicates, and keeps at most 50 ids.
    appendToList(context, "ingore_msgs", msgId);
  }

  public static boolean isIgnored(Context context, String msgId) {
    checkNewDay(context);
    ArrayList<String> msgs = getStringList(context, "ingore_msgs");
    if (msgs.isEmpty()) {
      return false;
    }
    return msgs.contains(msgId);
  }

  public static String getMsgKey(PushMsg msg) {
    if (msg == null) {
      return "";
    }
    // Falls back to mBusinessType when mCmd is empty, so the result can still be empty or null
    // when that field is.
    String key = msg.mCmd;
    if (SystemUtil.isEmpty(key)) {
      key = msg.mBusinessType;
    }
    return key;
  }

  // 按 value 查找 key，找不到时返回空串
  public static String findKeyByValue(HashMap<String,Object> willOpenMap,String key) {
    if (willOpenMap == null) {
      return "";
    }
    // Linear scan comparing with entry.getValue().equals(key), so a null key matches nothing; when
    // several keys hold the same value, whichever HashMap iteration reaches first wins.
    for (Map.Entry<String, Object> entry : willOpenMap.entrySet()) {
      if (entry.getValue().equals(key)) {
        return entry.getKey();
      }
    }
    return "";
  }

  // 判断 fromType 的显示次数是否已超过配额
  public static boolean isOverFromTypeLimit(Context context,String fromType) {
    // An empty fromType is never limited.
    if (SystemUtil.isEmpty(fromType)) {
      return false;
    }
    // Uses its own saved date, last_show_quota_date, so this reset runs independently of
    // checkNewDay but follows the same clear-hour rule.
    String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    String savedDate = getSetting(context, "last_show_quota_date");
    if (!SystemUtil.equalsNullSafe(date, savedDate)) {
      Calendar c = Calendar.getInstance();
      int hour = c.get(Calendar.HOUR_OF_DAY);
      new StringBuilder("checkNewDayForQuota, hour = ").append(hour)
              .append(", clear hour=").append(getClearQuotaHour(context)).toString();
      if (hour >= getClearQuotaHour(context)) {
        // clear previous date data
        putSetting(context, "last_show_quota_date", date);
        // 清零各 fromType 的显示次数
        HashMap<String,Object> fromTypeQuatoMap = getFirstMap(context,"push_from_type_quato");
        if(fromTypeQuatoMap != null) {
          for (String key : fromTypeQuatoMap.keySet()) {
            putIntSetting(context,"push_from_type_show_times_" + key,0);
          }
        }
        putIntSetting(context,"push_from_type_show_times_" + "100",0);
        putIntSetting(context,"push_from_type_show_times_" + "200",0);
        putIntSetting(context,"push_from_type_show_times_" + "300",0);
      }
    }

    // Read again after a possible reset; with no stored quota map, nothing is limited.
    HashMap<String,Object> fromTypeQuatoMap = getFirstMap(context,"push_from_type_quato");
    if(fromTypeQuatoMap == null) {
      return false;
    }
    // 判断 from_type 的“已推送数量”是否达到“允许推送数量”。 如果是，则不显示。
    try {
      // A type absent from the map, or a quota of 0, means no limit; a stored value that is not a
      // String makes the cast throw, and the catch then gives false.
      int quato = SystemUtil.parseIntOrDefault((String) fromTypeQuatoMap.get(fromType),0);
      int hasShowTimes = getIntSetting(context, "push_from_type_show_times_" + fromType,0);
      MediaPushUtils.reportPushFailure("ups-push_show", String.format("isOverShowMessageLimitByFromType, showCount=%s, quota=%s, fromType=%s", hasShowTimes, quato, fromType));
      // Example: quota 3 with 3 shows gives true, with 2 shows false; this method only reads the
      // show counter and never raises it.
      if (quato > 0 && hasShowTimes >= quato) {
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return false;
  }

  public static void setArriveCount(Context context, int count) {
    putSetting(context, "last_arrive_count", String.valueOf(count));
  }

  public static HashMap<String,Object> getWillOpenMap(Context context) {
    // Only the first stored map is used; with none stored, a new empty map is returned, and
    // changes to it persist only if it is passed to saveMap.
    List<Map<String, Object>> maps = getMapList(context,"will_open_msgs_maps");
    if (maps.size() > 0) {
      // The cast holds because getMapList builds each map as a HashMap.
      return (HashMap) maps.get(0);
    } else {
      return new HashMap<String, Object>();
    }
  }

  public static HashMap<String,Object> getFirstMap(Context context,String key) {
    List<Map<String, Object>> maps = getMapList(context,key);
    if (maps.size() > 0) {
      return (HashMap) maps.get(0);
    }
    // Unlike getWillOpenMap, this returns null when nothing is stored, and callers test for null.
    return null;
  }

  /**
   * Put the message to will open map. if is add = false ,that will remove the msg from willOpenMap.
   *
   * @param vKey      通知的复合ID或是cmd
   * @param msgId  接收到的消息 msgId
   * @param isAdd 增加或移除
   */
  public static void updateWillOpenMap(Context context,String msgId, String vKey,boolean isAdd) {
    // An empty msgId leaves the stored maps untouched.
    if(SystemUtil.isEmpty(msgId)) {
      return;
    }
    List<Map<String, Object>> maps = getMapList(context,"will_open_msgs_maps");
    HashMap<String,Object> willOpenMap;
    if (maps.size() > 0) {
      willOpenMap  = (HashMap) maps.get(0);
    } else {
      willOpenMap  = new HashMap<String,Object>();
      maps.add(willOpenMap);
    }
    // Adding needs a non-empty vKey; with isAdd true but an empty vKey, the call falls to the
    // removal branch and removes the entry for msgId instead.
    if(isAdd && !SystemUtil.isEmpty(vKey)) {
      // Keyed by vKey with msgId as value, which is the direction PushMsg.getNotificationID
      // searches when reusing an id.
      willOpenMap.put(vKey, msgId);
    } else {
      // Removes only the first key found holding msgId.
      String willOpenKey = findKeyByValue(willOpenMap,msgId);
      if(!SystemUtil.isEmpty(willOpenKey)) {
        willOpenMap.remove(willOpenKey);
      }
    }

    // The whole list is written back, including the new map added when none was stored.
    saveMapList(context,"will_open_msgs_maps",maps);
  }

  /**
   * Replaces whatever was stored under key with a list holding just this one map.
   */
  public static void saveMap(Context context,String key, HashMap<String,Object> willOpenMap){
    List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
    maps.add(willOpenMap);
    saveMapList(context, key, maps);
  }

  public static void saveMapList(Context context,String key, List<Map<String, Object>> listMaps){
    String value = "";
    // A null list leaves the stored value unchanged, while an empty list stores the empty string.
    if (listMaps == null) {
      return;
    } else if (listMaps.isEmpty()) {
    } else {
      JSONArray array = new JSONArray();
      for (int i = 0; i < listMaps.size(); ++i) {
        Iterator<Map.Entry<String, Object>> iter = listMaps.get(i).entrySet().iterator();
        JSONObject json = new JSONObject();
        while (iter.hasNext()) {
          Map.Entry<String, Object> entry = iter.next();
          try {
            // An entry that JSONObject.put rejects with JSONException is skipped, and the
            // remaining entries are still saved.
            json.put(entry.getKey(), entry.getValue());
          } catch (JSONException ex) {
            ex.printStackTrace();
          }
        }
        array.put(json);
      }
      value = array.toString();
    }

    putSetting(context,key,value);
  }
  public static List<Map<String, Object>> getMapList(Context context, String key) {
    List<Map<String, Object>> listMaps = new ArrayList<Map<String, Object>>();
    String mapsStr = getSetting(context, key);
    // An empty stored value gives an empty, mutable list, which updateWillOpenMap may add a map
    // to.
    if (SystemUtil.isEmpty(mapsStr)) {
      return listMaps;
    }
    JSONArray array = null;
    try {
      array = new JSONArray(mapsStr);
      for (int fi = 0; fi < array.length(); fi++) {
        JSONObject json = array.getJSONObject(fi);
        Map<String, Object> map = new HashMap<String, Object>();
        JSONArray nameArray = json.names();
        if (nameArray != null) {
          for (int j = 0; j < nameArray.length(); j++) {
            String key_ = nameArray.getString(j);
            // Values come back as json.get returns them, so numbers or nested JSON stay non-String
            // objects.
            Object val = json.get(key_);
            map.put(key_, val);
          }
        }
        listMaps.add(map); // 循环存入一个个Map对象
      }
    } catch (JSONException ex) {
      ex.printStackTrace();
    }
    return listMaps;
  }

  /**
   * 待打开的 msgId 的列表
   * @param context
   * @param msgId
   * @param isAdd 增加或移除
   */
  public static void updateWillOpenMsgIds(Context context, String msgId, boolean isAdd) {
    // An empty msgId leaves the stored list untouched.
    if(SystemUtil.isEmpty(msgId)) {
      return;
    }
    String willOpenMsgsStr = getSetting(context, "will_open_msgs");
    String[] willOpenMsgs = SystemUtil.splitString(willOpenMsgsStr, "|");
    String msgIdsValue = msgId;
    if(isAdd) {
      // Keeps at most 10 ids: once 10 are stored, the text up to the first '|' is dropped before
      // appending, so 'a|b|...|j' plus 'k' becomes 'b|...|j|k'. Duplicate ids are not checked for.
      if(willOpenMsgs.length >= 10) {
        // 已经达到上限，移除一条最早的
        int index = willOpenMsgsStr.indexOf("|");
        msgIdsValue = willOpenMsgsStr.substring(index+1) + "|" + msgId;
      } else {
        // With nothing stored, the new id alone becomes the value, so no leading '|' is written.
        if(willOpenMsgs.length != 0) {
          msgIdsValue = willOpenMsgsStr + "|" + msgId;
        }
      }
    } else {
      // 查找并移除
      StringBuilder all = new StringBuilder();
      // Removal rebuilds the string without every part equal to msgId, so duplicates are all
      // removed.
      for(int i=0; i < willOpenMsgs.length; i++) {
        String willopenId = willOpenMsgs[i];
        if(!SystemUtil.equalsNullSafe(willopenId, msgId)){
          if(all.length() > 0){
            all.append("|");
          }
          all.append(willopenId);
        }
      }
      msgIdsValue = all.toString();
    }
    String willOpenLog = "willOpenMsgIds: " + msgIdsValue;
    putSetting(context, "will_open_msgs", msgIdsValue);
  }

  // 更新某 msg 状态
  public static void updateMsgState(Context context, String itemId, int state) {
    String msg = "updateMsgState, itemId = " + itemId + ", state = " + state;
    if (SystemUtil.isEmpty(itemId)) {
      return;
    }
    String msgStates = getSetting(context, "recent_msgs_st");
    String[] recent = SystemUtil.splitString(msgStates, "|");
    // Each record is state, itemId and current millis joined by commas, and records are joined by
    // '|'; state 2 for item x becomes '2,x,<millis>'.
    String strItem = state + "," + itemId + "," + System.currentTimeMillis();
    boolean bExist = false;
    if (recent.length > 0) {
      for (String item : recent) {
        String[] sub = SystemUtil.splitString(item, ",");
        if (sub.length < 2) {
          continue;
        }
        // A record whose second field matches itemId is replaced where it stands, so an existing
        // item keeps its position and does not count toward the cap.
        if (SystemUtil.equalsNullSafe(sub[1], itemId)) {
          msgStates = msgStates.replace(item, strItem);
          bExist = true;
          break;
        }
      }
    }

    if (!bExist) {
      // New records are appended while fewer than 50 exist; at 50 the first, oldest record is
      // dropped to make room.
      if (recent.length < 50) {
        if (recent.length > 0) {
          msgStates = msgStates + "|";
        }
        msgStates = msgStates + strItem;
      } else {
        int i = msgStates.indexOf("|");
        msgStates = msgStates.substring(i + 1) + "|" + strItem;
      }
    }

    msg = "updateMsgState, msgStates = " + msgStates;
    putSetting(context, "recent_msgs_st", msgStates);
  }

  public static void appendToList(Context context, String key, String append) {
    if (SystemUtil.isEmpty(append)) {
      return;
    }

    String oldVal = getSetting(context, key);
    String[] values = SystemUtil.splitString(oldVal, "|");
    // Below 50 parts the value is appended; at 50 or more the text up to the first '|' is dropped
    // first, so the list stays at 50.
    if (values.length < 50) { // 新增到末尾
      if (values.length != 0) {
        append = oldVal + "|" + append;
      }
    } else { // 去掉首位
      int n = oldVal.indexOf("|");
      oldVal = oldVal.substring(n + 1);
      append = oldVal + "|" + append;
    }

    putSetting(context, key, append);
  }

  public static KeyValueStore getSettingsStore(Context context) {
    // Without a SystemUtil.helper, the store is a SharedPrefsStore opened under the fixed name;
    // otherwise the helper, cast to StoreFactoryImpl, creates it under the same name. A store is
    // obtained on every call, so no store reference is kept between a read and the following
    // write.
    StoreFactory factory = SystemUtil.helper;
    if (factory == null) {
      return new SharedPrefsStore(context, "6DE0D1F22C3E79FE2BC59D0C73440091");
    }

    return ((StoreFactoryImpl) factory).createStore(context, "6DE0D1F22C3E79FE2BC59D0C73440091");
  }

  public static void putSetting(Context context, String key, String value) {
    getSettingsStore(context).putString(key, value);
  }

  public static void putIntSetting(Context context, String key, int value) {
    getSettingsStore(context).putInt(key, value);
  }
  public static long getLastShowTime(Context context) {
    String v = getSetting(context, "last_show_time");
    long millis;
    // -1 marks that no show time was stored; any stored value must be a decimal long, or parseLong
    // throws NumberFormatException.
    if (SystemUtil.isEmpty(v)) { // 首次处理
      millis = -1L;
    } else {
      millis = Long.parseLong(v);
    }
    return millis;
  }
  public static int getShowCount(Context context) {
    String str = getSetting(context, "last_show_count");
    // The count is kept as a string, written by checkNewDay, and parsed back by
    // SystemUtil.parseInt.
    return SystemUtil.parseInt(str);
  }

  public static int getClearQuotaHour(Context context) {
    // Compared with Calendar.HOUR_OF_DAY (0 to 23); the default 0 lets the first check of a new
    // day reset the counters.
    return getIntSetting(context, "clear_quota_after_hour",0);
  }

  public static void appendRecentMsg(Context context, String cmdId, String userId) {
    if (SystemUtil.isEmpty(cmdId)) {
      return;
    }
    String key = "recent_msgs";
    // A non-empty userId gives each user a separate list, e.g. recent_msgs_42.
    if (!SystemUtil.isEmpty(userId)) {
      key = key + "_" + userId;
    }
    String msgs = getSetting(context, key);
    String[] recent = SystemUtil.splitString(msgs, "|");
    String recentMsgs = cmdId;
    // The bound is '<= 100', so the list grows to 101 entries; from then on, each append drops the
    // first entry and the list stays at 101.
    if (recent.length <= 100) {
      if (recent.length > 0) {
        recentMsgs = msgs + "|" + recentMsgs;
      }
    } else {
      int i = msgs.indexOf("|");
      recentMsgs = msgs.substring(i + 1) + "|" + recentMsgs;
    }

    putSetting(context, key, recentMsgs);
  }

  public static String getSetting(Context context, String key) {
    KeyValueStore store = PushShowManager.getSettingsStore(context);
    // Missing keys read as the empty string, which callers test with SystemUtil.isEmpty.
    return store.getString(key, "");
  }

  public static int getIntSetting(Context context, String key, int defaultV) {
    return getSettingsStore(context).getInt(key, defaultV);
  }

  public static ArrayList<String> getStringList(Context context, String key) {
    String oldVal = getSetting(context, key);
    String[] strings = SystemUtil.splitString(oldVal, "|");

    ArrayList<String> list = new ArrayList<String>();
    for (String pMsg : strings) {
      // Empty parts are skipped, so stray separators add no entries.
      if (SystemUtil.isEmpty(pMsg)) {
        continue;
      }
      list.add(pMsg);
    }
    return list;
  }

  /**
   * Holds the eagerly created instance whose settings Bundle isOverShowLimit and PushMsg read.
   */
  public static class InstanceHolder {
    public static PushShowManager INSTANCE = new PushShowManager();
  }
}
