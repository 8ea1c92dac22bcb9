/*
 * Turns push JSON into a PushMsg and serializes it back. Payloads without a top-level "bus" value
 * go through ExtsMessageParser, then get the keys of their JSON "data" string merged into the
 * notification map and defaults for openWith, show_occasion and style; others are read field by
 * field from the top level, with the "data" object merged last and "server_info" copied as
 * strings. fillData does the merging for both paths, and the static helpers rebuild JSON from the
 * stored original body.
 */
package app.push.parse;

import app.push.api.MessageParser;
import app.push.message.PushMsg;
import app.util.SystemUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalMessageParser implements MessageParser {

	@Override
	public PushMsg parseMessage(JSONObject obj) {
		String businessType = obj.optString("bus");
		PushMsg message = null;
		boolean isExtMessage = SystemUtil.isEmpty(businessType);
		if(isExtMessage) {
			ExtsMessageParser extsMessageParser = new ExtsMessageParser();
			message = extsMessageParser.parseMessage(obj);
			try {
				// A data string that is not JSON is skipped; the defaults below still apply.
				if(!SystemUtil.isEmpty(message.mData)) {
					try {
						JSONObject dataObj = new JSONObject(message.mData);
						fillData(message,message.mNotificationData,dataObj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Defaults are applied only to keys still empty after the data merge, so values
				// from data win.
				if (SystemUtil.isEmpty(message.mNotificationData.get("openWith"))) {
					message.mNotificationData.put("openWith",String.valueOf(1));
				}

				if (SystemUtil.isEmpty(message.mNotificationData.get("show_occasion"))) {
					message.mNotificationData.put("show_occasion",String.valueOf(1));
				}

				if (SystemUtil.isEmpty(message.mNotificationData.get("style"))) {
					message.mNotificationData.put("style", "1");
				}

				// Channel, show event and redisplay flag are read from the top level here because
				// the exts parser does not set them.
				message.mPushChannel = obj.optString("channel");
				message.mShowEvent = obj.optInt("push_event",0);
				message.mWillRedisplay = obj.optBoolean("push_redisplay",false);
			} catch (Throwable e) {
			}
		} else {
			message =  new PushMsg();
			HashMap<String,String> map = new HashMap<String,String>();
			message.mNotificationData = map;
			try {
				message.mMsgId = obj.optString("msgId");
				message.mPushMsgId = obj.optString("pushMsgId");
				message.mTbMsgId = obj.optString("tbMsgId");
				// Missing fields default to: cmd "ntf", cet and der 0, recv_time the current time.
				message.mCmd = obj.optString("cmd","ntf");
				message.mCmdExpiredTime = obj.optInt("cet",0);
				message.mDelayExecRange = obj.optInt("der",0);
				message.mBusinessType = obj.optString("bus");
				message.mData = obj.optString("data");
				message.mStatsData = obj.optString("stats");
				message.mPushChannel = obj.optString("channel");
				message.mBusinessName = obj.optString("business_name");
				message.mRecvTime = obj.optLong("recv_time",System.currentTimeMillis());
				message.mShowEvent = obj.optInt("push_event",0);
				message.mWillRedisplay = obj.optBoolean("push_redisplay",false);

				map.put("ticker",obj.optString("ticker"));
				map.put("title",obj.optString("title"));
				String content = obj.optString("content");
				String text = obj.optString("text");
				// content stands in for text only when text is empty, e.g. content "Hi" and no
				// text gives "Hi".
				if(!SystemUtil.isEmpty(content) && SystemUtil.isEmpty(text)){
					map.put("text",content);
				}else{
					map.put("text",text);
				}
				map.put("url",obj.optString("url"));
				map.put("openWith",obj.optString("openWith",String.valueOf(1)));
				map.put("sound",obj.optString("sound"));
				map.put("vibrate",obj.optString("vibrate"));
				map.put("deletable",obj.optString("deletable"));
				map.put("light",obj.optString("light"));
				map.put("forceShow",obj.optString("forceShow"));
				map.put("icon",obj.optString("icon"));
				map.put("icon2",obj.optString("icon2"));
				map.put("poster",obj.optString("poster"));
				map.put("style",obj.optString("style"));
				JSONObject notifyObj = obj.optJSONObject("notification");
				if(notifyObj != null){
					map.put("fg",notifyObj.optString("fg"));
					map.put("bg",notifyObj.optString("bg"));
					map.put("unactive",notifyObj.optString("unactive"));
				}
				// Run last, so keys inside "data" replace same-named entries already put, such as
				// title or style.
				fillData(message,map,obj.optJSONObject("data"));
			} catch (Throwable e) {
			}

			// include server info
			message.mServerInfo = new HashMap<String,String>();
			// Runs outside the try block, so server info is copied even when a field above threw.
			JSONObject serverInfoObj = obj.optJSONObject("server_info");
			if(serverInfoObj != null){
				Iterator<?> keys = serverInfoObj.keys();
				while (keys != null && keys.hasNext()) {
					String key = (String) keys.next();
					message.mServerInfo.put(key,serverInfoObj.optString(key));
				}
			}
		}
		return message;
	}

	/**
	 * Returns null when the original body is empty or not JSON; otherwise adds channel, business
	 * name, show event, redisplay flag and receive time to the reparsed body, overwriting any
	 * same-named keys.
	 */
	public static String toJsonString(PushMsg message){
		JSONObject json = toJsonObject(message);
		if(json != null) {
			try {
				json.putOpt("channel",message.mPushChannel);
				json.putOpt("business_name",message.mBusinessName);
				json.putOpt("push_event",message.mShowEvent);
				json.putOpt("push_redisplay",message.mWillRedisplay);
				json.putOpt("recv_time",message.mRecvTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json==null?null:json.toString();
	}

	/**
	 * Parses mOriginBody afresh on each call, so edits to the result do not touch the message.
	 */
	public static JSONObject toJsonObject(PushMsg message) {
	    JSONObject obj = null;
	    if(SystemUtil.isNotEmpty(message.mOriginBody)) {
            try {
				obj = new JSONObject(message.mOriginBody);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	/**
	 * Copies every key of data into map as a string, then sets language from data or, when empty,
	 * from the "extra" object, and copies pushsrc, is_iflow and islogserver (default "1") from
	 * extra when present. Nothing happens when data is null.
	 */
	public final void fillData(PushMsg message,HashMap<String,String> map,JSONObject data){
		if(data!=null){
			Iterator<?> keys = data.keys();
			while(keys!=null && keys.hasNext()){
				String key = (String)keys.next();
				map.put(key, data.optString(key));
			}
			JSONObject extraData = data.optJSONObject("extra");
			String language = data.optString("language");
			if (SystemUtil.isEmpty(language) && extraData != null) {
				language = extraData.optString("language");
			}
			map.put("language", language);
			if (extraData != null) {
				map.put("pushsrc", extraData.optString("pushsrc"));
				map.put("is_iflow", extraData.optString("is_iflow"));
				map.put("islogserver",extraData.optString("islogserver","1"));
			}

			// item_id is what UpdateHandler later matches update entries against.
			message.mItemId = data.optString("item_id");
		}
	}
}
