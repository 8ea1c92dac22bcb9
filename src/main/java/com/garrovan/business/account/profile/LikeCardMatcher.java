/*
 * Matches only Article entities with at least one video and writes "profile_like_card" into
 * cardType while matching; any other entity returns false with cardType untouched.
 */
package com.garrovan.business.account.profile;

import com.garrovan.model.entity.Article;
import com.uc.alibuy.feedbase.model.ContentEntity;

import feed.card.matcher.CardTypeMatcher;

/** The videos a user liked show as like cards. */
public final class LikeCardMatcher implements CardTypeMatcher {
    @Override
    public boolean matches(ContentEntity contentEntity) {
        Object bizData = contentEntity.bizData;
        if (!(bizData instanceof Article) || ((Article) bizData).getVideos() == null || ((Article) bizData).getVideos().isEmpty()) {
            return false;
        }
        contentEntity.cardType = "profile_like_card";
        return true;
    }
}
