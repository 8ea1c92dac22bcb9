package app.biz.feed.tabs;

/**
 * The "type" of a common page. The first four are FeedListView's list layouts (the ordinal is the
 * layout type the list fragment gets); TYPE_MULTI_TAB shows category tabs instead.
 */
public enum PageType {
    TYPE_STAGGERED, TYPE_LIST, TYPE_PAGER, TYPE_GRID, TYPE_MULTI_TAB
}
