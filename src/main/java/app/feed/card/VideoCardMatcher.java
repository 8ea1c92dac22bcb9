/*
 * Decides whether an article entry can be shown as a video card. Each check that fails returns
 * false without touching the entry, and cardType becomes "video_card" only when all of them pass.
 */
package app.feed.card;

import com.uc.alibuy.feedbase.model.ContentEntity;
import com.garrovan.model.entity.Article;

import feed.card.matcher.CardTypeMatcher;

public final class VideoCardMatcher implements CardTypeMatcher {
  @Override public boolean matches(ContentEntity contentEntity) {
    final Object bizData = contentEntity.bizData;
    Article article = (Article) (bizData instanceof Article ? bizData : null);
    if (article == null) {
      return false;
    }
    int itemType = article.getItem_type();
    if (itemType != 702) {
      return false;
    }
    if ((article.getVideos() == null || article.getVideos()
        .isEmpty())) {
      return false;
    }
    // Only the first video's SD URL is checked, and an empty string counts as missing.
    CharSequence url = article.getVideos()
        .get(0)
        .getVideo_sd_url();
    if (url == null || url.length() == 0) {
      return false;
    }
    contentEntity.cardType = "video_card";
    return true;
  }
}
