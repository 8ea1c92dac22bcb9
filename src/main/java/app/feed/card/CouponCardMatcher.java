/*
 * Tags a feed entry as "coupon_card" when its bizData is a Coupon; any other data returns false
 * and leaves cardType untouched.
 */
package app.feed.card;

import com.uc.alibuy.feedbase.model.ContentEntity;
import com.garrovan.model.entity.Coupon;

import feed.card.matcher.CardTypeMatcher;

public final class CouponCardMatcher implements CardTypeMatcher {
  @Override public boolean matches(ContentEntity contentEntity) {
    if (!(contentEntity.bizData instanceof Coupon)) {
      return false;
    }
    contentEntity.cardType = "coupon_card";
    return true;
  }
}
