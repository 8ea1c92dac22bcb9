/*
 * Picks a parser for a raw push string and runs it, storing the raw string as the message's
 * original body. Without a registry every message goes to NormalMessageParser; with one, the
 * business type selects the parser.
 */
package app.push.parse;

import app.push.api.MessageFinder;
import app.push.api.MessageParser;
import app.push.message.PushMsg;
import app.util.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageParser {
	public MessageFinder registry;

	public PushMessageParser(MessageFinder registry){
		this.registry = registry;
	}

	public PushMsg parse(String json) {
		PushMsg pushMessage = null;
		if (registry == null) {
			NormalMessageParser normalParser = new NormalMessageParser();
			JSONObject obj = toJsonObject(json);
			if(obj != null) {
				pushMessage = normalParser.parseMessage(obj);
			}
			if (pushMessage != null) {
				pushMessage.mOriginBody = json;
			}
			return pushMessage;
		}

		JSONObject obj =  toJsonObject(json);
		String businessType = null;
		if(obj != null) {
			businessType = obj.optString("bus");
			if (SystemUtil.isEmpty(businessType)) {
				JSONObject ext = obj.optJSONObject("exts");
				if (ext != null) {
					businessType = ext.optString("bus");
				}
			}
			// A WAUP message with style "14" is routed to the FEEDBACK parser instead.
			if("WAUP".equals(businessType)
					&& "14".equals(obj.optString("style"))){
				businessType = "FEEDBACK";
			}
		}

		// businessType is null only when the body is missing or not JSON; an empty type is still
		// looked up.
		if(businessType == null) return null;
		MessageParser parser = registry.findMessage(businessType);
		// Returns null when the registry has no parser for the type.
		if (parser != null) {
			obj = toJsonObject(json);
			if(obj != null) {
				pushMessage = parser.parseMessage(obj);
			}
			if (pushMessage != null) {
				pushMessage.mOriginBody = json;
			}
		}
		return pushMessage;
	}

	public final JSONObject toJsonObject(String messageBody) {
		if (SystemUtil.isEmpty(messageBody)) {
			return null;
		}
		JSONObject jo = null;
		try {
			jo = new JSONObject(messageBody);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return jo;
	}
}
