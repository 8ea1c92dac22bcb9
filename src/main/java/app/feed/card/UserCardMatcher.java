/*
 * Sets cardType to "user_card" when the entry's bizData is a User; any other data returns false
 * with cardType left as it was.
 */
package app.feed.card;

import com.uc.alibuy.feedbase.model.ContentEntity;
import com.garrovan.model.entity.User;

import feed.card.matcher.CardTypeMatcher;

public final class UserCardMatcher implements CardTypeMatcher {
  @Override public boolean matches(ContentEntity contentEntity) {
    if (!(contentEntity.bizData instanceof User)) {
      return false;
    }
    contentEntity.cardType = "user_card";
    return true;
  }
}
