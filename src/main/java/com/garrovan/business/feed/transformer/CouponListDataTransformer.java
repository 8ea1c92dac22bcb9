/*
 * Converts a coupon list response into feed ContentEntity objects, one per coupon, for the card
 * loader base class. convert stores the response count in the request parameters and passes each
 * coupon to toContentEntity in order. That method attaches a new Extra built from the parameters
 * and merged with the page stat info, then wraps the coupon in an entity typed by the list's data
 * type and keyed by the coupon's order id.
 */
package com.garrovan.business.feed.transformer;

import com.uc.alibuy.feedbase.model.ContentEntity;
import com.uc.sdk.ulog.LogInternal;
import com.garrovan.model.entity.Coupon;
import com.garrovan.model.entity.Extra;
import com.garrovan.model.entity.datalist.CouponListData;

import app.core.params.ParamsBuilder;
import app.util2.AppUtils;
import feed.card.loader.BaseCardLoader;
import feed.model.PageStatInfo;
import feed.model.bucket.BucketEntry;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CouponListDataTransformer extends BaseCardLoader<CouponListData> {

    public CouponListDataTransformer(PageStatInfo statInfo) {
        super(statInfo);
        if (statInfo == null) {
            Intrinsics.checkParameterIsNotNull(statInfo, "statInfo");
            throw null;
        }
    }



    /**
     * Null arguments throw; the coupon is mutated in place and becomes the entity's business data.
     */
    public ContentEntity toContentEntity(String chId, ParamsBuilder parameter, BucketEntry listData, Coupon coupon) {
        if (chId == null) {
            Intrinsics.checkParameterIsNotNull(chId, "chId");
            throw null;
        } else if (parameter == null) {
            Intrinsics.checkParameterIsNotNull(parameter, "parameter");
            throw null;
        } else if (listData == null) {
            Intrinsics.checkParameterIsNotNull(listData, "listData");
            throw null;
        } else if (coupon == null) {
            Intrinsics.checkParameterIsNotNull(coupon, "coupon");
            throw null;
        } else {
            // Replaces any previous Extra on the coupon; page stat keys are merged over the values
            // taken from the parameters.
            coupon.setExtra(AppUtils.toExtra(parameter));
            Extra extra = coupon.getExtra();
            if (extra != null) {
                extra.getExtraMap().putAll(this.getStatInfo().toMap());
            } else {
                Intrinsics.throwNpe();
                throw null;
            }

            ContentEntity bz = new ContentEntity();
            bz.bizData = coupon;
            bz.setChId(chId);
            bz.dataType = listData.getData_type();
            String orderId = coupon.getOrder_id();
            // A null order id becomes an empty string, so several coupons lacking order ids end up
            // with the same entity id.
            String id = orderId == null ? "" : orderId;
            bz.setId(id);
            return bz;
        }
    }


    /**
     * Null arguments throw before the count is stored; a null or empty item list returns an empty
     * list after the count is written.
     */
    @Override
    public List<ContentEntity> convert(CouponListData data, String chId, ParamsBuilder parameter) {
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
            parameter.keys.putInt("key_result_count", data.getCount());
            List items = data.getItems();
            if (items == null || items.isEmpty()) {
                return result;
            }
            LogInternal.d("CouponList", new StringBuilder().append("TopicListData: items.size()=").append(items.size()).toString());
            Iterator iterator = items.iterator();

            // Entities follow the response order, one per coupon.
            while(iterator.hasNext()) {
                Coupon coupon = (Coupon)iterator.next();
                result.add(this.toContentEntity(chId, parameter, data, coupon));
            }

            return result;
        }
    }

}
