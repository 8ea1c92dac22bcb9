package app.store;

import android.content.Context;

import app.push.api.KeyValueStore;
import app.push.api.StoreFactory;
import app.util.SharedPrefsStore;

/** The push settings store factory: one SharedPreferences-backed store per name. */
public final class StoreFactoryImpl implements StoreFactory {
    public KeyValueStore createStore(Context context, String name) {
        return new SharedPrefsStore(context, name);
    }
}
