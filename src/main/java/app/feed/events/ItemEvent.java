package app.feed.events;

/** A like change of one item, posted through EventHub.postItemUpdate. */
public final class ItemEvent {
    public String id;
    public int likeStatus;
    public long likeCount;
}
