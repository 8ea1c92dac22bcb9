package com.garrovan.model.entity.datalist;

import com.garrovan.model.entity.Product;

import java.util.List;

import feed.model.bucket.BucketEntry;

/** A feed bucket whose items are Products. */
public class ProductListData extends BucketEntry {
    public List<Product> items;

    public final List<Product> getItems() {
        return this.items;
    }
}
