package com.garrovan.business.account.profile;

import com.garrovan.model.entity.Article;
import com.uc.alibuy.feedbase.model.ContentEntity;

import feed.card.matcher.CardTypeMatcher;

/**
 * A user's posts: a video article without products shows as a pure video card, with one product
 * as a single-product card and with more as a multi-product card.
 */
public final class PostCardMatcher implements CardTypeMatcher {
    @Override
    public boolean matches(ContentEntity contentEntity) {
        Object bizData = contentEntity.bizData;
        if (!(bizData instanceof Article) || ((Article) bizData).getVideos() == null || ((Article) bizData).getVideos().isEmpty()) {
            return false;
        }
        Article article = (Article) bizData;
        int products = article.getProducts() == null ? 0 : article.getProducts().size();
        contentEntity.cardType = products == 0 ? "profile_pure_video_card"
                : products == 1 ? "profile_single_product_video_card" : "profile_multi_product_video_card";
        return true;
    }
}
