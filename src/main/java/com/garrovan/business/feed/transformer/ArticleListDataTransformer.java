/*
 * Turns an article list response into feed ContentEntity objects, one per article, for the card
 * loader base class. convert records the response count in the request parameters, then hands each
 * article to toContentEntity, which attaches a fresh Extra built from the parameters plus the page
 * stat info. Products inside an article get their own Extra carrying product-level stat keys, so
 * their events can name the parent article. Every entity takes its data type from the list and its
 * id from the article.
 */
package com.garrovan.business.feed.transformer;

import com.uc.alibuy.feedbase.model.ContentEntity;
import com.uc.sdk.ulog.LogInternal;
import com.garrovan.model.entity.Article;
import com.garrovan.model.entity.Extra;
import com.garrovan.model.entity.Product;
import com.garrovan.model.entity.datalist.ArticleListData;

import app.core.params.ParamsBuilder;
import app.util2.AppUtils;
import feed.card.loader.BaseCardLoader;
import feed.model.PageStatInfo;
import feed.model.bucket.BucketEntry;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ArticleListDataTransformer extends BaseCardLoader<ArticleListData> {


    public ArticleListDataTransformer(PageStatInfo statInfo) {
        super(statInfo);
        // Checked after super has already received the value, so a null still reaches the base
        // constructor before this throws.
        if (statInfo == null) {
            Intrinsics.checkParameterIsNotNull(statInfo, "statInfo");
            throw null;
        }
    }
    /**
     * Null arguments throw before any object is mutated; the article itself is modified in place
     * and then wrapped as the entity's business data.
     */
    public ContentEntity toContentEntity(String chId, ParamsBuilder parameter, BucketEntry listData, Article article) {
        if (chId == null) {
            Intrinsics.checkParameterIsNotNull(chId, "chId");
            throw null;
        } else if (parameter == null) {
            Intrinsics.checkParameterIsNotNull(parameter, "parameter");
            throw null;
        } else if (listData == null) {
            Intrinsics.checkParameterIsNotNull(listData, "listData");
            throw null;
        } else if (article == null) {
            Intrinsics.checkParameterIsNotNull(article, "article");
            throw null;
        } else {
            // Overwrites whatever Extra the article already had, so stat values from an earlier
            // conversion of the same object do not carry over.
            article.setExtra(AppUtils.toExtra(parameter));
            Extra articleExtra = article.getExtra();
            if (articleExtra != null) {
                articleExtra.getExtraMap().putAll(this.getStatInfo().toMap());
            } else {
                Intrinsics.throwNpe();
                throw null;
            }

            // Articles without a product list skip this block entirely and get only the
            // article-level Extra.
            Iterable products = article.getProducts();
            if (products != null) {
                String category = "product";
                // Stat keys for product events: a fixed "product" event category plus the parent
                // article's id, item type and style type as strings.
                Pair[] pairs = new Pair[]{
                        new Pair("ev_ct", category),
                        new Pair("item_id", article.getId()),
                        new Pair("item_type", String.valueOf(article.getItem_type())),
                        new Pair("style_type", String.valueOf(article.getStyle_type()))
                };
                Map statParams = kotlin.collections.MapsKt.mutableMapOf(pairs);
                // One Extra is built and the same instance is set on every product, so changing
                // its map later affects all products of this article.
                Extra extra = AppUtils.toExtra(parameter);
                extra.getExtraMap().putAll(statParams);
                // Added after the product keys, so if the page stat map holds a key such as
                // "item_id", the page value wins.
                extra.getExtraMap().putAll(this.getStatInfo().toMap());
                Iterator iterator = products.iterator();

                while(iterator.hasNext()) {
                    Product product = (Product)iterator.next();
                    product.setExtra(extra);
                }
            }

            ContentEntity bz = new ContentEntity();
            bz.bizData = article;
            bz.setChId(chId);
            // The data type comes from the list, not the article, so all articles in one response
            // share it.
            bz.dataType = listData.getData_type();
            bz.setId(article.getId());
            return bz;
        }
    }


    /**
     * Null arguments throw; the count is written into parameter.keys before the empty check, so
     * even an empty page records its count.
     */
    @Override
    public List<ContentEntity> convert(ArticleListData data, String chId, ParamsBuilder parameter) {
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
            // A null or empty item list yields an empty, mutable list rather than null.
            if (items == null || items.isEmpty()) {
                return result;
            }
            LogInternal.d("DataTransformer", new StringBuilder().append("ArticleListData: items.size()=").append(items.size()).toString());
            Iterator iterator = items.iterator();

            // Entities keep the order of the response items.
            while(iterator.hasNext()) {
                Article article = (Article)iterator.next();
                result.add(this.toContentEntity(chId, parameter, data, article));
            }

            return result;
        }
    }

}
