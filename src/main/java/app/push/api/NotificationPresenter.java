package app.push.api;

import android.content.Context;

import app.push.message.PushMsg;

/**
 * clearAll, a per-message shouldFilter decision, and an externally set show count.
 */
public interface NotificationPresenter {
  void clearAll();

  boolean shouldFilter(Context context, PushMsg message);

  void setShowCount(int count);
}
