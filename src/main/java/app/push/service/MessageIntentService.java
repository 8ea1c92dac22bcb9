package app.push.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/** Base of the channel intent services: each queued intent is handed to onMessage on the worker thread. */
public abstract class MessageIntentService extends IntentService {
    public MessageIntentService() {
        super("MessageIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(getApplicationContext(), intent);
        }
    }

    public abstract void onMessage(Context context, Intent intent);
}
