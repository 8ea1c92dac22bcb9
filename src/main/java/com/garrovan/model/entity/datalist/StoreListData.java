/*
 * A feed bucket for a store that holds its id, link, tags, extra data and item list as public
 * fields. Only items, id and extra have accessors, and only extra can be replaced through a
 * setter.
 */
package com.garrovan.model.entity.datalist;

import com.garrovan.model.entity.Extra;
import com.garrovan.model.entity.StoreItem;

import java.io.Serializable;
import java.util.List;

import feed.model.bucket.BucketEntry;

/** A store bucket (data_type 21): the store header and its items. */
public class StoreListData extends BucketEntry {
    public String id;
    public String action_url;
    public Tags tags;
    public Extra extra;
    public List<StoreItem> items;

    public final List<StoreItem> getItems() {
        return this.items;
    }

    public final String getId() {
        return this.id;
    }

    public final Extra getExtra() {
        return this.extra;
    }

    public final void setExtra(Extra extra) {
        this.extra = extra;
    }

    /** The store's description and its "new" tag. */
    public static class Tags implements Serializable {
        public String text;
        public String tag_text;
    }
}
