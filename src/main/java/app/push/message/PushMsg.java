/*
 * Serializable push message record with public fields, plus two lazily computed notification ids.
 * getDefaultNotificationID derives an id from the message id chosen by getLocalCompactMsgId,
 * falling back to the receive time. getNotificationID starts from that id and, when push_ntf_limit
 * in the shared PushShowManager settings is positive, either reuses the id already mapped to this
 * message in the will-open map or takes the next id in a fixed block using a persisted counter.
 * Both results are cached behind their init flags, so later setting changes do not alter an id
 * already computed for this object.
 */
package app.push.message;

import android.content.Context;
import android.text.TextUtils;

import app.util.SystemUtil;
import media.push.util.MediaPushUtils;

import java.io.Serializable;
import java.util.HashMap;

public class PushMsg implements Serializable {
  public String mMsgId;  // 服务器下发的唯一ID
  public String mTbMsgId;
  public String mPushMsgId; // 服务器下发的唯一ID

  public String mCmd;   // 平台消息cmd
  public String mBusinessType;  // 业务类型
  public String mData;  //  私有配置负载
  public String mStatsData;     // 统计负载

  public int mDelayExecRange;  // 执行随机区间
  public int mCmdExpiredTime;  // 消息cmd执行有效时间
  public int mDefaultNotificationID; // 默认的通知ID，取hash值
  public int mNotificationID;    // 修改后的通知ID，有ID上限限制
  public HashMap<String, String> mNotificationData = new HashMap<String, String>(); // 通知栏信息
  public String mBusinessName;  //  接收消息的业务名称
  public String mPushChannel; // 下发渠道
  public String mItemId;

  public int mShowEvent;
  public boolean mWillRedisplay = false; // 是否是再次显示
  public int mPriority = 0; // 消息优先级
  public long mRecvTime; // 接收消息的时间

  public String mOriginBody; // 原始的消息体

  public boolean mHasInitNtfID = false;
  public boolean mHasInitDefaultNtfID = false;
  public HashMap<String,String> mServerInfo;

  public boolean mIsDefaultIcon = false;

  public int getNotificationID(Context context) {
    if(!mHasInitNtfID){
      mNotificationID = getDefaultNotificationID();
      // Read from the in-memory settings Bundle of the singleton rather than the persisted store;
      // a missing entry gives 0, which keeps the default id.
      int ntfLimit = PushShowManager.InstanceHolder.INSTANCE.settings.getInt("push_ntf_limit", 0);
      MediaPushUtils.reportPushSuccess("ups-push_show", "getNotificaitonId, ntfLimit=" + ntfLimit);
      if (ntfLimit > 0) {
        String compactMsgId = getLocalCompactMsgId();
        HashMap<String,Object> willOpenMap = PushShowManager.getWillOpenMap(context);
        String willOpenKey = PushShowManager.findKeyByValue(willOpenMap, compactMsgId);
        // The will-open map goes from notification id string to message id, so finding this
        // message as a value means a notification id was already assigned to it.
        if(SystemUtil.isNotEmpty(willOpenKey)) {
          // 该消息已有通知栏 ID, 复用该 ID
          mNotificationID = SystemUtil.parseInt(willOpenKey);
        } else {
          int ntfCount = PushShowManager.getIntSetting(context, "push_ntf_count", 0);
          // Example: ntfLimit 3 and a stored count of 7 give 1030 + 7 % 3 = 1031, and the count is
          // saved as 8; ids cycle through 1030 to 1030 + ntfLimit - 1.
          mNotificationID =  1030 + ((ntfCount) % ntfLimit);
          PushShowManager.putIntSetting(context, "push_ntf_count", ntfCount+1);
        }
      }
      // Set only after the id is chosen, so the counter advances at most once per message object.
      mHasInitNtfID = true;
    }

    MediaPushUtils.reportPushSuccess("ups-push_show", "getNotificaitonId, ntfID=" + mNotificationID);
    return mNotificationID;
  }

  public int getDefaultNotificationID() {
    if(!mHasInitDefaultNtfID) {
      String gid = getLocalCompactMsgId();
      if (!TextUtils.isEmpty(gid)) {
        // Equal message ids give equal hash codes, so the same message gets the same default id
        // each time.
        mDefaultNotificationID = Math.abs(gid.hashCode());
      } else {
        // The long receive time is cast to int, keeping only its low 32 bits.
        mDefaultNotificationID = (int) mRecvTime;
      }
      mHasInitDefaultNtfID = true;
    }
    return mDefaultNotificationID;
  }

  public String getLocalCompactMsgId() {
    // Preference order is mPushMsgId, then mMsgId, then mItemId; the result is empty or null when
    // all three are.
    String pushId = TextUtils.isEmpty(mPushMsgId) ? mMsgId : mPushMsgId;
    if(TextUtils.isEmpty(pushId)) {
      pushId = mItemId;
    }

    return pushId;
  }

  public boolean isForceShow() {
    // Only a forceShow entry that parses to 1 forces display; 0 is the fallback passed for a
    // missing or unparsable entry.
    int forceShow = SystemUtil.parseIntOrDefault(mNotificationData.get("forceShow"), 0);
    return (forceShow == 1);
  }
  @Override
  public String toString() {
    // Only mMsgId of the three ids is included; notification ids, flags and server info are left
    // out.
    return new StringBuilder("PushMsg [mMsgId=")
            .append(mMsgId).append(",mCmd=")
            .append(mCmd).append(", mBusinessType=")
            .append(mBusinessType).append(", mDelayExecRange=")
            .append(mDelayExecRange).append(", mRecvTime=")
            .append(mRecvTime).append(", mData=")
            .append(mData).append(", mStatsData=")
            .append(mStatsData).append(", mNotificationData=")
            .append(mNotificationData).append("]").toString();
  }
}
