/*
 * Sends one analytics load event for each non-empty batch of matched entities, tagged with the
 * page from PageStatInfo. The event carries the trace values that readDataFromNetwork stored in
 * the ParamsBuilder, the channel id, params from the overridable appendStatParams and the page's
 * extra map. It also adds a JSON array built from each entity's extra info.
 */
package feed.content.model;

import androidx.annotation.NonNull;

import com.uc.alibuy.feedbase.model.ContentEntity;

import app.core.params.ParamsBuilder;
import feed.model.ExtraInfoProvider;
import feed.model.PageStatInfo;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders.UTCustomHitBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadStatReporter implements StatReporter {
    @NonNull
    public final PageStatInfo statInfo;

    public LoadStatReporter(@NonNull PageStatInfo statInfo) {
        this.statInfo = statInfo;
    }

    public void reportLoadStat(@NonNull String chId,
                               boolean isRefresh,
                               @NonNull List<ContentEntity> matchedData,
                               @NonNull ParamsBuilder parameter) {
        // An empty list sends nothing.
        if (!matchedData.isEmpty()) {
            HashMap<String, String> statParams = new HashMap<>();
            String page = this.statInfo.getPage();
            statParams.put("ac", "load");
            String value = parameter.keys.getString("reco_id");
            statParams.put("reco_id", value == null ? "" : value);
            // A missing reco_tm is sent as "-1", while a missing reco_id or trace_pv becomes an
            // empty string.
            value = String.valueOf(parameter.keys.getLong("reco_tm", -1L));
            statParams.put("reco_tm", value);
            value = parameter.keys.getString("trace_pv");
            statParams.put("trace_pv", value == null ? "" : value);
            statParams.put("ch_id1", chId);
            this.appendStatParams(statParams, parameter);
            // The page's extra map is added last, so its keys override ac, the trace values,
            // ch_id1 and anything appendStatParams added.
            if (this.statInfo.getExtra() != null) {
                statParams.putAll(this.statInfo.getExtra());
            }

            JSONArray items = new JSONArray();
            Iterator<ContentEntity> iterator = matchedData.iterator();

            while (iterator.hasNext()) {
                ContentEntity entity = iterator.next();
                Object bizData = entity.bizData;
                // Only entities whose bizData implements ExtraInfoProvider add an item, each as
                // one JSON object of its extra info; an item that throws JSONException is skipped
                // and the others are kept.
                if (!(bizData instanceof ExtraInfoProvider)) {
                    bizData = null;
                }

                ExtraInfoProvider provider = (ExtraInfoProvider) bizData;
                if (provider != null) {
                    JSONObject itemJson = new JSONObject();

                    try {
                        Iterator<Map.Entry<String, String>> entryIterator = provider.extraInfo().entrySet().iterator();

                        while (entryIterator.hasNext()) {
                            Map.Entry<String, String> entry = entryIterator.next();
                            itemJson.put(entry.getKey(), (String) entry.getValue());
                        }

                        items.put(itemJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            String itemsJson = items.toString();
            // The items go out as a single JSON array string, for example [{"k":"v"}] for one
            // provider with one entry.
            statParams.put("items", itemsJson);
            // Send the load event with the page and collected params
            UTCustomHitBuilder eventBuilder = new UTCustomHitBuilder("load");
            eventBuilder.setEventPage(page);
            eventBuilder.setProperties(statParams);
            UTAnalytics.getInstance().getDefaultTracker().send(eventBuilder.build());
        }
    }

    /**
     * Empty hook, called before the page extras are merged; subclasses can add params here, and
     * the extras can still overwrite them.
     */
    public void appendStatParams(@NonNull Map<String, String> stringMap,
                                 @NonNull ParamsBuilder parameter) {
    }
}
