/*
 * Wraps a whole store list response into a single feed ContentEntity rather than one entity per
 * store. convert records the response count in the request parameters and returns nothing when the
 * list is null or empty. Otherwise the list object itself becomes the entity's business data and
 * receives an Extra built from the parameters merged with the page stat info.
 */
package com.garrovan.business.feed.transformer;

import com.uc.alibuy.feedbase.model.ContentEntity;
import com.uc.sdk.ulog.LogInternal;
import com.garrovan.model.entity.Extra;
import com.garrovan.model.entity.StoreItem;
import com.garrovan.model.entity.datalist.StoreListData;

import app.core.params.ParamsBuilder;
import app.util2.AppUtils;
import feed.card.loader.BaseCardLoader;
import feed.model.PageStatInfo;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public class StoreListDataTransformer extends BaseCardLoader<StoreListData> {


    public StoreListDataTransformer(PageStatInfo statInfo) {
        super(statInfo);
        if (statInfo == null) {
            Intrinsics.checkParameterIsNotNull(statInfo, "statInfo");
            throw null;
        }
    }


    /**
     * Null arguments throw; the returned list holds at most one entity.
     */
    @Override
    public List<ContentEntity> convert(StoreListData data, String chId, ParamsBuilder parameter) {
        if (data == null) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            throw null;
        } else if (chId == null) {
            Intrinsics.checkParameterIsNotNull(chId, "chId");
            throw null;
        } else if (parameter == null) {
            Intrinsics.checkParameterIsNotNull(parameter, "parameter");
            throw null;
        } else {
            List<ContentEntity> result = new ArrayList<>();
            // Written before the empty check, so the count is recorded even when no card is
            // produced.
            parameter.keys.putInt("key_result_count", data.getCount());
            List<StoreItem> items = data.getItems();
            // With no items no card is built and the list's Extra is left untouched.
            if (items == null || items.isEmpty()) {
                return result;
            }
            LogInternal.d("DataTransformer", new StringBuilder().append("UserListData: items.size()=").append(items.size()).toString());
            // The whole store list is shown as a single card.
            ContentEntity bz = new ContentEntity();
            bz.bizData = data;
            bz.setChId(chId);
            bz.dataType = data.getData_type();
            String id = data.getId();
            // A list without an id falls back to the fixed id "store_id", so two such lists get
            // the same entity id.
            String entityId = id == null ? "store_id" : id;
            bz.setId(entityId);
            result.add(bz);
            // Set after the entity was added, which still works because the entity holds this same
            // list object as its business data.
            data.setExtra(AppUtils.toExtra(parameter));
            Extra extra = data.getExtra();
            if (extra != null) {
                extra.getExtraMap().putAll(getStatInfo().toMap());
            } else {
                Intrinsics.throwNpe();
                throw null;
            }

            return result;
        }
    }
}
