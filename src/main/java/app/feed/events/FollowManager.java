/*
 * Sends a follow or unfollow request for a user, based on the relation the caller currently shows.
 * The request runs on the io scheduler and its result is reported on the main thread through
 * EventHub. The static toggleFollow only forwards to the Companion instance.
 */
package app.feed.events;

import app.biz.base.HostConfig;
import app.feed.net.api.FeedService;
import app.base.network.ApiClientFactory;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Follows or unfollows a user on the server (api/v1/ulove/follow). EventHub then tells every view
 * of that user the new relation, or the old one with the error.
 */
public final class FollowManager {
    public static final Companion Companion = new Companion();

    public static void toggleFollow(String userId, int relation) {
        Companion.toggleFollow(userId, relation);
    }

    public static final class Companion {
        public final void toggleFollow(String userId, int relation) {
            // Any relation above 0 (1, or 2 for mutual) sends 0, which is an unfollow; 0 sends 1,
            // which is a follow.
            int state = FollowStatus.isFollowing(relation) ? 0 : 1;
            ApiClientFactory.forBaseUrl(HostConfig.resolve(HostConfig.BASE_URL)).create(FeedService.class)
                    .follow(userId, state)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (response.isValid()) {
                            // On success, the state that was sent becomes the user's relation.
                            EventHub.Companion.updateUserRelation(userId, state);
                        } else {
                            // Both an invalid reply and a request error pass the old relation back
                            // along with the error.
                            EventHub.Companion.notifyUserError(userId, relation, new IllegalStateException(response.message));
                        }
                    }, e -> EventHub.Companion.notifyUserError(userId, relation, e));
        }
    }
}
