/*
 * Builds a PushMsg from a payload whose ids, business type, command and data sit in a nested
 * "exts" object, while display fields come from the top level.
 */
package app.push.parse;

import app.push.api.MessageParser;
import app.push.message.PushMsg;

import java.util.HashMap;

import org.json.JSONObject;

public class ExtsMessageParser implements MessageParser {

	@Override
	public PushMsg parseMessage(JSONObject obj) {
		PushMsg message =  new PushMsg();
		HashMap<String,String> map = new HashMap<String,String>();
		// The map is attached before filling so the message carries it even when a later step
		// throws.
		message.mNotificationData = map;
		try {
			JSONObject extsObj = obj.optJSONObject("exts");
			if(extsObj != null){
				message.mMsgId = extsObj.optString("msgId");
				message.mBusinessType = extsObj.optString("bus");
				message.mCmd = extsObj.optString("cmd");
				message.mData = extsObj.optString("data");
			}
			map.put("ticker",obj.optString("ticker"));
			map.put("title",obj.optString("title"));
			map.put("text",obj.optString("text"));
			map.put("url",obj.optString("url"));
			// An absent or "default" sound gives "1"; any other value, such as "none", gives "0".
			map.put("sound","default".equals(obj.optString("sound","default")) ? "1":"0");
			map.put("icon",obj.optString("img"));

			message.mRecvTime = obj.optLong("recv_time",System.currentTimeMillis());
		} catch (Throwable e) {
		}
		
		return message;
	}
}
