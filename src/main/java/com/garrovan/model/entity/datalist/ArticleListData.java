package com.garrovan.model.entity.datalist;

import com.garrovan.model.entity.Article;

import java.util.List;

import feed.model.bucket.BucketEntry;

/** A feed bucket whose items are Articles. */
public class ArticleListData extends BucketEntry {
    public List<Article> items;

    public final List<Article> getItems() {
        return this.items;
    }
}
