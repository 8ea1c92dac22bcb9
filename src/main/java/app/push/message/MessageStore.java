/*
 * Keeps pending push messages as raw strings in one MessageListStore list under the fixed key
 * datapushnotifydata, and turns them back into PushMsg objects with the parser when read. Every
 * access to the store happens while holding the shared lock object, so reads, single appends and
 * bulk replacement never overlap one another.
 */
package app.push.message;

import app.push.api.MessageListStore;
import app.push.parse.PushMessageParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageStore {
  public final Object lock = new Object();
  public MessageListStore store;
  public PushMessageParser parser;

  public MessageStore(MessageListStore store, PushMessageParser parser) {
    this.store = store;
    this.parser = parser;
  }

  public List<PushMsg> getPendingMessages() {
    synchronized (lock) {
      List<String> strings = store.getList("datapushnotifydata");
      if(strings != null && !strings.isEmpty()){
        List<PushMsg> result = new ArrayList<PushMsg>();
        for (String string : strings) {
          PushMsg msg = parser.parse(string);
          // Strings the parser returns null for are dropped, so the result can be shorter than the
          // stored list.
          if(msg != null) {
            result.add(msg);
          }
        }
        return result;
      } else {
        // A null or empty stored list yields the immutable empty list, so callers must not add to
        // it.
        return Collections.<PushMsg>emptyList();
      }
    }
  }

  public void addPendingMessage(String message) {
    synchronized (lock) {
      // The store is handed 50 as the maximum count for this list.
      store.addToList("datapushnotifydata", message, 50);
    }
  }

  public void addPendingMessages(ArrayList<String> pastMsgs) {
    // An empty argument leaves the stored list as it is instead of replacing it with nothing; a
    // null argument throws here, before the lock is taken.
    if (pastMsgs.isEmpty()) {
      return;
    }
    synchronized (lock) {
      store.putList("datapushnotifydata", pastMsgs);
    }
  }
}
