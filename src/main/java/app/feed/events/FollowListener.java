package app.feed.events;

/** Told when the viewer's relation to a user changes, or a follow request for that user fails. */
public interface FollowListener {
    void onFollowChanged(String userId, int relation);

    void onFollowFailed(String userId, int relation, Throwable e);
}
