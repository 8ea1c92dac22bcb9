/*
 * Process-wide collector that gathers values into one JSONObject, either at top level or grouped
 * under a named sub-object. Callers reach the single instance through getInstance and add entries
 * with put.
 */
package h.n.a.i.data;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCollector
{
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile JsonCollector instance;

    public JSONObject data = new JSONObject();

    public boolean disabled = false;

    public Map<String, String> params = new HashMap();

    public static JsonCollector getInstance()
    {
        if (instance == null)
        {
            synchronized (JsonCollector.class)
            {
                if (instance == null)
                {
                    instance = new JsonCollector();
                }
            }
        }
        return instance;
    }

    public void put(String key, String subKey, Object value)
    {
        // A disabled collector, a null subKey or a null value makes the call return without
        // storing anything.
        if (this.disabled || subKey == null || value == null)
        {
            return;
        }
        // A null key stores subKey directly at the top level; repeating a subKey replaces the
        // earlier value.
        if (key == null) {
            try
            {
                this.data.put(subKey, value);
                return;
            }
            catch (JSONException e)
            {
                Log.getStackTraceString(e);
                return;
            }
        }
        // optJSONObject gives null when key is absent or holds a non-object. So put("a","b",1)
        // then put("a","c",2) yields {"a":{"b":1,"c":2}}, while a string already under "a" is
        // replaced by a new object.
        JSONObject subData = this.data.optJSONObject(key);
        if (subData == null)
        {
            try
            {
                subData = new JSONObject();
                this.data.put(key, subData);
            }
            catch (JSONException e)
            {
                Log.getStackTraceString(e);
            }
        }
        // A JSON error here is caught and the entry is dropped.
        try
        {
            subData.put(subKey, value);
            return;
        }
        catch (JSONException e)
        {
            Log.getStackTraceString(e);
        }
    }

}
