package com.garrovan.model.entity.datalist;

import com.garrovan.model.entity.Topic;

import java.util.List;

import feed.model.bucket.BucketEntry;

/** A feed bucket whose items are Topics. */
public class TopicListData extends BucketEntry {
    public List<Topic> items;

    public final List<Topic> getItems() {
        return this.items;
    }
}
