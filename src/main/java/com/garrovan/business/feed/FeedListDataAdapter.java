/*
 * Turns one feed JSON object into a BucketEntry by reading its integer "data_type" field and
 * parsing the whole element with the shared GsonHolder.gson instance into the matching list-data
 * class. Each branch parses, casts the result to the target class and checks it is non-null before
 * it is returned as a BucketEntry. Codes 21, 15, 4, 3, 2 and 1 select store, coupon, topic,
 * product, user and article list data, and any other code falls back to BucketEntry itself.
 */
package com.garrovan.business.feed;

import com.garrovan.model.entity.datalist.ArticleListData;
import com.garrovan.model.entity.datalist.CouponListData;
import com.garrovan.model.entity.datalist.ProductListData;
import com.garrovan.model.entity.datalist.StoreListData;
import com.garrovan.model.entity.datalist.TopicListData;
import com.garrovan.model.entity.datalist.UserListData;

import app.json.GsonHolder;
import feed.model.bucket.BucketEntry;

import com.google.gson.internal.Primitives;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import kotlin.jvm.internal.Intrinsics;

public final class FeedListDataAdapter implements JsonDeserializer<BucketEntry> {
    /**
     * All three arguments must be non-null. A null one makes the Kotlin runtime check throw with
     * that parameter's name, so the following throw null is not reached in practice.
     */
    @Override
    public BucketEntry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null) {
            Intrinsics.checkNotNullParameter(null, "json");
            throw null;
        } else if (typeOfT == null) {
            Intrinsics.checkNotNullParameter(null, "typeOfT");
            throw null;
        } else if (context != null) {
            Object t;
            Object parsed;

            // getAsJsonObject requires the element to be a JSON object. If "data_type" is absent,
            // JsonObject.get returns null and the next check throws, so every entry must carry
            // this field.
            JsonElement dataTypeElement = json.getAsJsonObject().get("data_type");
            Intrinsics.checkExpressionValueIsNotNull(dataTypeElement, "jsonObj.get(\"data_type\")");
            // The value is read as a number. For example, {"data_type": 3, ...} goes to the
            // ProductListData branch.
            int dataType = dataTypeElement.getAsInt();
            switch (dataType) {
                case 21:
                    parsed = GsonHolder.gson.fromJson(json, (Type) StoreListData.class);
                    // Primitives.wrap returns a non-primitive class unchanged, so this is a
                    // checked cast to StoreListData. A null from fromJson, such as for a JSON
                    // null, passes the cast but fails the not-null check below.
                    t = Primitives.wrap(StoreListData.class).cast(parsed);
                    Intrinsics.checkExpressionValueIsNotNull(t, "GsonHolder.gson.fromJson\u2026toreListData::class.java)");
                    break;
                case 15:
                    parsed = GsonHolder.gson.fromJson(json, (Type) CouponListData.class);
                    t = Primitives.wrap(CouponListData.class).cast(parsed);
                    Intrinsics.checkExpressionValueIsNotNull(t, "GsonHolder.gson.fromJson\u2026uponListData::class.java)");
                    break;
                case 4:
                    parsed = GsonHolder.gson.fromJson(json, (Type) TopicListData.class);
                    t = Primitives.wrap(TopicListData.class).cast(parsed);
                    Intrinsics.checkExpressionValueIsNotNull(t, "GsonHolder.gson.fromJson\u2026opicListData::class.java)");
                    break;
                case 3:
                    parsed = GsonHolder.gson.fromJson(json, (Type) ProductListData.class);
                    t = Primitives.wrap(ProductListData.class).cast(parsed);
                    Intrinsics.checkExpressionValueIsNotNull(t, "GsonHolder.gson.fromJson\u2026ductListData::class.java)");
                    break;
                case 2:
                    parsed = GsonHolder.gson.fromJson(json, (Type) UserListData.class);
                    t = Primitives.wrap(UserListData.class).cast(parsed);
                    Intrinsics.checkExpressionValueIsNotNull(t, "GsonHolder.gson.fromJson\u2026UserListData::class.java)");
                    break;
                case 1:
                    parsed = GsonHolder.gson.fromJson(json, (Type) ArticleListData.class);
                    t = Primitives.wrap(ArticleListData.class).cast(parsed);
                    Intrinsics.checkExpressionValueIsNotNull(t, "GsonHolder.gson.fromJson\u2026icleListData::class.java)");
                    break;
                // An unknown code such as 0 or 7 is not rejected; the entry is parsed into
                // BucketEntry itself.
                default:
                    parsed = GsonHolder.gson.fromJson(json, (Type) BucketEntry.class);
                    t = Primitives.wrap(BucketEntry.class).cast(parsed);
                    Intrinsics.checkExpressionValueIsNotNull(t, "GsonHolder.gson.fromJson\u2026BaseListData::class.java)");
                    break;
            }
            // This cast relies on every list-data class above being a BucketEntry subtype;
            // otherwise it throws ClassCastException.
            return (BucketEntry) t;
        } else {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
    }
}
