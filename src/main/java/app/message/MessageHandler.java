/*
 * Receives an Android Message with an int id and returns a boolean.
 */
package app.message;

import android.os.Message;

public interface MessageHandler {
	 public boolean handleMessage(int id,Message msg);
}
