package app.feed.events;

/** Told when an article's like status and count change. */
public interface ArticleLikeListener {
    void onLikeChanged(int likeStatus, long likeCount);
}
