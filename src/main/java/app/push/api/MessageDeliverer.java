/*
 * Adds a deliver step for an already parsed PushMsg to MessageParser.
 */
package app.push.api;

import app.push.message.PushMsg;

public interface MessageDeliverer extends MessageParser {
  void deliver(PushMsg message);
}
