/*
 * Stores string lists per key as JSON array text in a private SharedPreferences file. Reads parse
 * the whole text and writes replace it. All three methods synchronize on the instance, so the
 * read-modify-write in addToList is not interleaved with another call on the same object.
 */
package app.main.push.source;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.push.api.MessageListStore;

/** String lists of the push module (pending messages), each kept as a JSON array in one prefs file. */
public class NotificationSource implements MessageListStore {
    private final SharedPreferences prefs;

    public NotificationSource(Context context) {
        // The application context is used, so the source does not hold on to the caller's context.
        prefs = context.getApplicationContext().getSharedPreferences("push_notification_source", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized List<String> getList(String key) {
        ArrayList<String> list = new ArrayList<>();
        String stored = prefs.getString(key, null);
        if (stored == null) {
            // A key that was never written yields an empty, modifiable list.
            return list;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Text that is not a valid JSON array is removed, so the next read starts empty.
            // Entries parsed before the error are still returned.
            prefs.edit().remove(key).apply();
        }
        return list;
    }

    /** Appends value and drops the oldest entries beyond maxCount. */
    @Override
    public synchronized void addToList(String key, String value, int maxCount) {
        List<String> list = getList(key);
        list.add(value);
        // A maxCount of 0 or less means no limit. Example: maxCount 3 with [a,b,c] plus d gives
        // [b,c,d].
        while (maxCount > 0 && list.size() > maxCount) {
            list.remove(0);
        }
        putList(key, new ArrayList<>(list));
    }

    @Override
    public synchronized void putList(String key, ArrayList<String> values) {
        // apply writes to disk in the background, but the in-memory prefs change at once, so the
        // next getList sees the new list.
        prefs.edit().putString(key, new JSONArray(values).toString()).apply();
    }
}
