package com.garrovan.business.feed;

import com.garrovan.model.entity.datalist.ArticleListData;
import com.garrovan.model.entity.datalist.CouponListData;
import com.garrovan.model.entity.datalist.ProductListData;
import com.garrovan.model.entity.datalist.StoreListData;
import com.garrovan.model.entity.datalist.TopicListData;
import com.garrovan.model.entity.datalist.UserListData;

import app.json.GsonHolder;
import feed.model.bucket.BucketEntry;

import h.l.c.e0.s_2;
import h.l.c.o_2;
import h.l.c.p_2;
import h.l.c.q_2;
import h.l.c.u_2;

import java.lang.reflect.Type;

import w.w.c.i;

/**
 * Turns one feed bucket JSON object into a concrete list-data class chosen by its integer
 * "data_type" field.
 */
public final class FeedListDataAdapter implements p_2<BucketEntry> {
    @Override
    public BucketEntry a(q_2 json, Type typeOfT, o_2 context) throws u_2 {
        if (json == null) {
            i.a("json");
            throw null;
        } else if (typeOfT == null) {
            i.a("typeOfT");
            throw null;
        } else if (context != null) {
            Object t;
            Object parsed;

            // The object must have a "data_type" field. It is read before anything else because it
            // decides which class parses the whole object.
            q_2 dataTypeElement = json.d().a.get("data_type");
            i.a(dataTypeElement, "jsonObj.get(\"data_type\")");
            int dataType = dataTypeElement.c();
            // 21 maps to store, 15 to coupon, 4 to topic, 3 to product, 2 to user and 1 to
            // article. Any other value falls to the default branch.
            switch (dataType) {
                case 21:
                    parsed = GsonHolder.gson.a(json, (Type) StoreListData.class);
                    t = s_2.a(StoreListData.class).cast(parsed);
                    i.a(t, "GsonHolder.gson.fromJson\u2026toreListData::class.java)");
                    break;
                case 15:
                    parsed = GsonHolder.gson.a(json, (Type) CouponListData.class);
                    t = s_2.a(CouponListData.class).cast(parsed);
                    i.a(t, "GsonHolder.gson.fromJson\u2026uponListData::class.java)");
                    break;
                case 4:
                    parsed = GsonHolder.gson.a(json, (Type) TopicListData.class);
                    t = s_2.a(TopicListData.class).cast(parsed);
                    i.a(t, "GsonHolder.gson.fromJson\u2026opicListData::class.java)");
                    break;
                case 3:
                    parsed = GsonHolder.gson.a(json, (Type) ProductListData.class);
                    t = s_2.a(ProductListData.class).cast(parsed);
                    i.a(t, "GsonHolder.gson.fromJson\u2026ductListData::class.java)");
                    break;
                case 2:
                    parsed = GsonHolder.gson.a(json, (Type) UserListData.class);
                    t = s_2.a(UserListData.class).cast(parsed);
                    i.a(t, "GsonHolder.gson.fromJson\u2026UserListData::class.java)");
                    break;
                case 1:
                    parsed = GsonHolder.gson.a(json, (Type) ArticleListData.class);
                    t = s_2.a(ArticleListData.class).cast(parsed);
                    i.a(t, "GsonHolder.gson.fromJson\u2026icleListData::class.java)");
                    break;
                // Unknown type values are parsed as a plain BucketEntry, so a new server type
                // still yields an entry and does not fail the list.
                default:
                    parsed = GsonHolder.gson.a(json, (Type) BucketEntry.class);
                    t = s_2.a(BucketEntry.class).cast(parsed);
                    i.a(t, "GsonHolder.gson.fromJson\u2026BaseListData::class.java)");
                    break;
            }
            // Every branch class must be a BucketEntry subtype. A new case with an unrelated class
            // throws ClassCastException here.
            return (BucketEntry) t;
        } else {
            i.a("context");
            throw null;
        }
    }
}
