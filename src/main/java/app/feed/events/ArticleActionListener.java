package app.feed.events;

/** Told when an article's comment count changes. */
public interface ArticleActionListener {
    void onCommentCountChanged(String articleId, int count);
}
