package com.garrovan.model.entity.datalist;

import com.garrovan.model.entity.User;

import java.util.List;

import feed.model.bucket.BucketEntry;

/** A feed bucket whose items are Users. */
public class UserListData extends BucketEntry {
    public List<User> items;

    public final List<User> getItems() {
        return this.items;
    }
}
