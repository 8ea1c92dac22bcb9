/*
 * Turns feed entities into flat string maps for the UT analytics SDK and sends them either as
 * exposure tags on a View or as control-hit events. buildParams is the shared first step: it reads
 * fields according to the runtime type of the object, then merges the entity's Extra map.
 * trackExposure then adds the action "expo" and the current page name, while sendEvent sets the
 * caller's action as the "ac" property. Both merge the caller's parameters last, then hand the
 * result to the default tracker of UTAnalytics. The overloads that take an Analytics and an int
 * mask only decide whether the custom map is kept.
 */
package app.analytics;

import android.view.View;

import com.garrovan.model.entity.Article;
import com.garrovan.model.entity.Coupon;
import com.garrovan.model.entity.Extra;
import com.garrovan.model.entity.Interact;
import com.garrovan.model.entity.Price;
import com.garrovan.model.entity.Product;
import com.garrovan.model.entity.Topic;
import com.garrovan.model.entity.TopicItem;
import com.garrovan.model.entity.User;

import app.base.AppGlobals;
import app.util.SystemUtil;
import app.util2.AppUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders.UTControlHitBuilder;
import com.ut.mini.UTHitBuilders.UTHitBuilder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Analytics {
    public static final Analytics INSTANCE = new Analytics();

    /**
     * Fills a new LinkedHashMap, so keys keep insertion order: type-specific fields first, then
     * every entry of the entity's Extra map, which replaces any field of the same name. A null obj
     * or a type not handled below gives an empty map. For example, an Article with two topics
     * yields item_type, item_id, style_type and the first topic's id as topic_id, followed by the
     * recommendation keys.
     */
    public static Map<String, String> buildParams(Object obj) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        Extra extra = null;
        if (obj instanceof Article) {
            Article article = (Article)obj;
            params.put("item_type", String.valueOf(article.getItem_type()));
            params.put("item_id", article.getId());
            params.put("style_type", String.valueOf(article.getStyle_type()));
            List<TopicItem> topics = article.getTopics();
            // Only the first topic is recorded; a null or empty list leaves topic_id out.
            if (topics != null && !topics.isEmpty()) {
                params.put("topic_id", (topics.get(0)).getId());
            }
            extra = article.getExtra();
            // Without an Extra only the article's own keys are returned; each branch below has the
            // same early return.
            if (extra == null){
                return params;
            }

            params.put("reco_tm", String.valueOf(extra.getReco_tm()));
            params.put("reco_id", String.valueOf(extra.getReco_id()));
            Map<String, String> extraMap = extra.getExtraMap();
            // The reco keys are stored before this check, so they stay in the map even when the
            // extra map is empty.
            if (extraMap == null || extraMap.isEmpty())
                return params;

        } else if (obj instanceof Product) {
            Product product1 = (Product) obj;
            params.put("product_id", String.valueOf(product1.getItem_id()));
            Price price1 = product1.getPrice();
            // A missing price or current price becomes an empty string, so current_price and url
            // are always present for a Product.
            String current = price1 != null ? price1.getCurrent() : null;

            params.put("current_price", current == null ? "" : current);
            String action_url = product1.getAction_url();

            params.put("url", action_url == null ? "" : action_url);
            extra = product1.getExtra();
            if (extra == null){
                return params;
            }

            // Unlike an Article, a Product records reco_id but not reco_tm.
            params.put("reco_id", String.valueOf(extra.getReco_id()));
            Map<String, String> extraMap = extra.getExtraMap();

            if (extraMap == null || extraMap.isEmpty())
                return params;

        } else if (obj instanceof Topic) {
            Topic topic = (Topic) obj;
            params.put("topic_id", topic.getId());

            extra = topic.getExtra();
            if (extra == null){
                return params;
            }

            Map<String, String> extraMap = extra.getExtraMap();

            if (extraMap == null || extraMap.isEmpty())
                return params;
        } else {
            boolean b = obj instanceof User;
            if(b){
                User user = (User) obj;
                params.put("people_id", user.getId());
                Interact inter = user.getInteract();
                Integer followStatus = inter != null ? inter.getFollow_status() : null;

                // status is "0" only when follow_status is exactly 0; a missing Interact, a null
                // status or any other value such as 2 gives "1".
                params.put("status", String.valueOf(followStatus == null || followStatus != 0 ? 1 : 0));
                extra = user.getExtra();
                if (extra == null) {
                    return params;
                } else {
                    Map<String, String> extraMap = extra.getExtraMap();

                    if (extraMap == null || extraMap.isEmpty())
                        return params;
                }
            }else if (obj instanceof Coupon) {
                Coupon coupon = (Coupon) obj;
                String itemId = coupon.getItem_id();
                // A null item id is stored as an empty string, so prize_id is always present.
                params.put("prize_id", itemId == null ? "" : itemId);
                extra = coupon.getExtra();
                if (extra == null){
                    return params;
                }
                Map<String, String> extraMap = extra.getExtraMap();

                if (extraMap == null || extraMap.isEmpty())
                    return params;
            }else {
                // Any other type, including a null obj, gets the empty map built above.
                return params;
            }

        }

        // Each branch returns early unless extra and its map are non-null and non-empty, so this
        // putAll never receives a null; keys from the extra map overwrite the type-specific ones.
        params.putAll(extra.getExtraMap());

        return params;
    }

    // Kotlin callers use the members statically, as on an object; Java callers may go through INSTANCE.
    public static void trackExposure(View aView, String block, String viewId, Object obj) {
        // Mask 16 sets bit 0x10, so the custom map is cleared, and it is null here anyway.
        trackExposure(INSTANCE, aView, block, viewId, obj, null, 16);
    }

    // Default-argument form: bit 0x10 of the mask drops the custom parameter map.
    public static void trackExposure(Analytics analytics, View aView, String block, String viewId, Object obj, Map customMap, int mask) {
        if ((mask & 16) != 0) {
            customMap = null;
        }

        // The action and page are put after buildParams, so they replace any "ac" or "page" taken
        // from an Extra map; the custom map goes in last and can replace both.
        Map<String, String> params = analytics.buildParams(obj);
        params.put("ac", "expo");
        params.put("page", AppUtils.getCurrentPageName(AppGlobals.application));

        if (customMap != null && !customMap.isEmpty()) {
            params.putAll(customMap);
        }

        UTAnalytics analyticsInstance = UTAnalytics.getInstance();

        // Hands the finished map to the default tracker together with the view, block and viewId.
        analyticsInstance.getDefaultTracker().setExposureTag(aView, block, viewId, params);
    }

    /**
     * Clicks use the action "clk" and carry no custom parameters.
     */
    public static void trackClick(String controlName, Object obj) {
        sendEvent("clk", controlName, obj, null);
    }

    public static void sendEvent(String ac, String controlName, Object obj, Map<String, String> customParams) {
        // The page name is read when the event is built, so it reflects the page that is current
        // at call time.
        UTHitBuilder event = new UTControlHitBuilder(AppUtils.getCurrentPageName(AppGlobals.application), controlName);
        // A null or blank action sets no "ac" property at all.
        if (SystemUtil.isNotBlank(ac))
            event.setProperty("ac", ac);
        Map<String, String> params = buildParams(obj);
        // Caller parameters are merged after buildParams and overwrite entity keys of the same
        // name.
        if (customParams != null && !customParams.isEmpty()) {
            params.putAll(customParams);
        }
        event.setProperties(params);
        UTAnalytics analyticsInstance = UTAnalytics.getInstance();
        analyticsInstance.getDefaultTracker().send(event.build());
    }

    // Default-argument form: bit 0x8 of the mask drops the custom parameter map.
    public static void sendEvent(Analytics analytics, String ac, String controlName, Object obj, Map customMap, int mask) {
        // Bit 8 of the mask replaces customMap with null; all other arguments pass through
        // unchanged.
        analytics.sendEvent(ac, controlName, obj, (mask & 8) != 0 ? null : customMap);
    }

}
