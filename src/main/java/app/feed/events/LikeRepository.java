/*
 * Builds the like request from the article's interact and extra, sending null ids and zero numbers
 * when those parts are missing. The request runs on the io scheduler. The returned Observable
 * sends nothing until the caller subscribes, and the article is then updated in doOnNext on the
 * main thread.
 */
package app.feed.events;

import com.garrovan.model.entity.Article;
import com.garrovan.model.entity.Extra;
import com.garrovan.model.entity.Interact;

import app.biz.base.HostConfig;
import app.feed.net.api.FeedService;
import app.base.network.ApiClientFactory;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Toggles the viewer's like of an article on the server (api/v1/ulove/like); on success the
 * article's like status and count change and EventHub tells every view of that article.
 */
public final class LikeRepository {
    public static Observable<?> like(Article article) {
        Interact interact = article.interact;
        // Only like_status 1 counts as liked; in that case 0 (unlike) is sent, otherwise 1.
        int state = interact != null && interact.getLike_status() == 1 ? 0 : 1;
        Extra extra = article.extra;
        return ApiClientFactory.forBaseUrl(HostConfig.resolve(HostConfig.BASE_URL)).create(FeedService.class)
                .like(state, article.id, article.user != null ? article.user.getId() : null,
                        extra != null ? extra.getReco_id() : null, article.item_type,
                        extra != null ? extra.getReco_tm() : 0L, extra != null ? extra.getReco_type() : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    // An invalid reply leaves the article and its views unchanged, but it is still
                    // emitted to the subscriber.
                    if (!response.isValid()) {
                        return;
                    }
                    ItemEvent event = new ItemEvent();
                    event.id = article.id;
                    event.likeStatus = state;
                    long count = interact != null ? Math.max(0L, interact.getLike_count()) : 0L;
                    // The stored count is clamped to at least 0 and then moved by one: 5 becomes 6
                    // on a like, and 0 stays 0 on an unlike.
                    event.likeCount = Math.max(0L, count + (state == 1 ? 1 : -1));
                    // Without interact nothing is stored on the article, yet the event still
                    // carries the new status and count.
                    if (interact != null) {
                        interact.setLike_status(event.likeStatus);
                        interact.setLike_count(event.likeCount);
                    }
                    EventHub.Companion.postItemUpdate(event);
                });
    }
}
