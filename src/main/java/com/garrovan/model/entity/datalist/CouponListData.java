package com.garrovan.model.entity.datalist;

import com.garrovan.model.entity.Coupon;

import java.util.List;

import feed.model.bucket.BucketEntry;

/** A feed bucket whose items are Coupons. */
public class CouponListData extends BucketEntry {
    public List<Coupon> items;

    public final List<Coupon> getItems() {
        return this.items;
    }
}
