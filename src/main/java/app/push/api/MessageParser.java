/*
 * Turns one JSON object into a PushMsg through parseMessage.
 */
package app.push.api;

import app.push.message.PushMsg;

import org.json.JSONObject;

public interface MessageParser {
  PushMsg parseMessage(JSONObject message);
}
