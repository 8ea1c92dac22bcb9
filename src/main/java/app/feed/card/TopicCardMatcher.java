/*
 * Marks a feed entry for the topic card by setting cardType to "topic_card" only when bizData is a
 * Topic; anything else returns false unchanged.
 */
package app.feed.card;

import com.uc.alibuy.feedbase.model.ContentEntity;
import com.garrovan.model.entity.Topic;

import feed.card.matcher.CardTypeMatcher;

public final class TopicCardMatcher implements CardTypeMatcher {
  @Override public boolean matches(ContentEntity contentEntity) {
    if (!(contentEntity.bizData instanceof Topic)) {
      return false;
    }
    contentEntity.cardType = "topic_card";
    return true;
  }
}
