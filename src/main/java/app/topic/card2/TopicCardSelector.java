package app.topic.card2;

import com.garrovan.model.entity.Topic;
import com.uc.alibuy.feedbase.model.ContentEntity;

import feed.card.matcher.CardTypeMatcher;

/** In the topic picker every topic shows as a selectable topic card. */
public final class TopicCardSelector implements CardTypeMatcher {
    @Override
    public boolean matches(ContentEntity contentEntity) {
        if (!(contentEntity.bizData instanceof Topic)) {
            return false;
        }
        contentEntity.cardType = "select_topic_card";
        return true;
    }
}
