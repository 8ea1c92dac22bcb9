/*
 * Turns a parsed push payload into a PushMsg and passes delivered messages to a reporter. Payloads
 * with no top-level "bus" value are parsed by ExtsMessageParser from their nested "exts" block;
 * otherwise only the message id, push message id and business type are copied. deliver forwards
 * the message with the stored Context to reportSilent.
 */
package app.push.handle;

import android.content.Context;

import app.push.api.MessageDeliverer;
import app.push.message.PushMsg;
import app.push.parse.ExtsMessageParser;
import app.push.report.PushReporter;
import app.util.SystemUtil;

import org.json.JSONObject;

public class DefaultMessageHandler implements MessageDeliverer {

	public Context context;
	public PushReporter dispatcher;

	public DefaultMessageHandler(Context context, PushReporter reporter) {
		this.context = context;
		this.dispatcher = reporter;
	}

	@Override
	public PushMsg parseMessage(JSONObject obj) {
		PushMsg message = new PushMsg();
		String businessType = obj.optString("bus");
		if (SystemUtil.isEmpty(businessType)) {
			ExtsMessageParser extsMessageParser = new ExtsMessageParser();
			message = extsMessageParser.parseMessage(obj);

		} else {
			message.mMsgId = obj.optString("msgId");
			message.mPushMsgId = obj.optString("pushMsgId");
			message.mBusinessType = businessType;
		}
		return message;
	}

	@Override
	public void deliver(PushMsg message) {
		dispatcher.reportSilent(context, message);
	}
}
