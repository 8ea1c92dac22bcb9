package feed.config;

import com.garrovan.business.account.draft.DraftCard;
import com.garrovan.business.account.draft.DraftTipsCard;
import com.garrovan.business.account.interaction.UserCard;
import com.garrovan.business.feed.card.profile.ProfileLikeCard;
import com.garrovan.business.feed.card.profile.ProfileMultiProductVideoCard;
import com.garrovan.business.feed.card.profile.ProfilePureVideoCard;
import com.garrovan.business.feed.card.profile.ProfileSingleProductVideoCard;
import com.garrovan.business.feed.card.topic.TopicCard;
import com.garrovan.business.feed.card.video.VideoCard;
import com.garrovan.business.feed.transformer.ArticleListDataTransformer;
import com.garrovan.business.feed.transformer.TopicListDataTransformer;
import com.garrovan.business.feed.transformer.UserListDataTransformer;
import com.garrovan.business.msgbox.MsgBoxCommentCard;
import com.garrovan.business.msgbox.MsgBoxNoticeCard;
import com.garrovan.business.msgbox.MsgBoxReplyCard;

import feed.card.matcher.CompositeCardMatcher;
import app.base.list.config.FeedConfig;
import app.feed.card.TopicCardMatcher;
import app.feed.card.UserCardMatcher;
import app.feed.card.VideoCardMatcher;

import w.i;
import w.w.c.f;

/**
 * Builds the feed setup: the card class for each card type string, the card matchers, and the
 * transformer for each list data type.
 */
public final class FeedCardRegistry {

    public static final Factory FACTORY = new Factory(null);


    public static final class Factory {

        /**
         * The argument is ignored.
         */
        public Factory(f marker) {
        }

        public final FeedConfig create() {
            FeedConfig config = new FeedConfig();


            // Each type string is paired with the card class used for it. A string not listed here
            // gets no card class from this config, so a key must be kept exactly as spelled.
            config.cardTypes = t.a.a0.a.a(new i[]{
                    new i("video_card", VideoCard.class),
                    new i("profile_pure_video_card", ProfilePureVideoCard.class),
                    new i("profile_single_product_video_card", ProfileSingleProductVideoCard.class),
                    new i("profile_multi_product_video_card", ProfileMultiProductVideoCard.class),
                    new i("profile_like_card", ProfileLikeCard.class),
                    new i("user_card", UserCard.class),
                    new i("topic_card", TopicCard.class),
                    new i("msg_notice_card", MsgBoxNoticeCard.class),
                    new i("msg_comment_card", MsgBoxCommentCard.class),
                    new i("msg_reply_card", MsgBoxReplyCard.class),
                    new i("draft_card", DraftCard.class),
                    new i("draft_tipc_card", DraftTipsCard.class)});

            // Only the video, user and topic matchers are registered.
            CompositeCardMatcher matcher = new CompositeCardMatcher();
            matcher.addMatcher(new VideoCardMatcher());
            matcher.addMatcher(new UserCardMatcher());
            matcher.addMatcher(new TopicCardMatcher());
            config.matcher = matcher;

            // The integer keys 1, 2 and 4 each pick a transformer class. No other value, 3
            // included, has one here.
            config.transformers = t.a.a0.a.a(new i[]{
                    new i<>(Integer.valueOf(1), ArticleListDataTransformer.class),
                    new i<>(Integer.valueOf(2), UserListDataTransformer.class),
                    new i<>(Integer.valueOf(4), TopicListDataTransformer.class)});

            return config;
        }

    }
}
