/*
 * Assembles a FeedConfig that ties feed data to card classes. It holds a map from card type
 * strings to the card classes that render them, a composite matcher built from video, user and
 * topic matchers, and a map from integer codes to list data transformer classes. Each call to
 * create builds a fresh config; FACTORY is the shared entry point.
 */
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
import app.feed.tabs.FeedConfig;
import app.feed.card.TopicCardMatcher;
import app.feed.card.UserCardMatcher;
import app.feed.card.VideoCardMatcher;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FeedCardRegistry {

    public static final Factory FACTORY = new Factory(null);


    public static final class Factory {

        /**
         * The marker parameter only separates this constructor from a no-argument one and is never
         * read.
         */
        public Factory(DefaultConstructorMarker marker) {
        }

        public final FeedConfig create() {
            FeedConfig config = new FeedConfig();


            // Kotlin's mapOf keeps this insertion order, and a repeated key would keep only its
            // last class; every key here is distinct.
            config.cardTypes = kotlin.collections.MapsKt.mapOf(new Pair[]{
                    new Pair("video_card", VideoCard.class),
                    new Pair("profile_pure_video_card", ProfilePureVideoCard.class),
                    new Pair("profile_single_product_video_card", ProfileSingleProductVideoCard.class),
                    new Pair("profile_multi_product_video_card", ProfileMultiProductVideoCard.class),
                    new Pair("profile_like_card", ProfileLikeCard.class),
                    new Pair("user_card", UserCard.class),
                    new Pair("topic_card", TopicCard.class),
                    new Pair("msg_notice_card", MsgBoxNoticeCard.class),
                    new Pair("msg_comment_card", MsgBoxCommentCard.class),
                    new Pair("msg_reply_card", MsgBoxReplyCard.class),
                    new Pair("draft_card", DraftCard.class),
                    new Pair("draft_tipc_card", DraftTipsCard.class)});

            // The three matchers are registered in this order on one composite, which becomes the
            // config's only matcher.
            CompositeCardMatcher matcher = new CompositeCardMatcher();
            matcher.addMatcher(new VideoCardMatcher());
            matcher.addMatcher(new UserCardMatcher());
            matcher.addMatcher(new TopicCardMatcher());
            config.matcher = matcher;

            // Only codes 1, 2 and 4 have transformers; any other code finds no entry in this map.
            config.transformers = kotlin.collections.MapsKt.mapOf(new Pair[]{
                    new Pair<>(Integer.valueOf(1), ArticleListDataTransformer.class),
                    new Pair<>(Integer.valueOf(2), UserListDataTransformer.class),
                    new Pair<>(Integer.valueOf(4), TopicListDataTransformer.class)});

            return config;
        }

    }
}
