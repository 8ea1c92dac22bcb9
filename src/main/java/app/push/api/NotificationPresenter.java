package app.push.api;

import android.content.Context;

import app.push.message.PushMsg;

/**
 * clearAll, a per-message shouldShow decision, and an externally set show count.
 */
public interface NotificationPresenter {
  void clearAll();

  boolean shouldShow(Context context, PushMsg message);

  void setShowCount(int count);
}
