/*
 * Maps a message id string to the MessageDeliverer for it.
 */
package app.push.api;

public interface MessageFinder {
  MessageDeliverer findMessage(String messageId);
}
