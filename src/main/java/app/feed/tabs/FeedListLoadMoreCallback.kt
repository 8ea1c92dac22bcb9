package app.feed.tabs

import app.list.LoadMoreCallback

/** The load-more hook of a feed list: the scroll listener asks this view model for the next page. */
class FeedListLoadMoreCallback(@JvmField val viewModel: FeedListViewModel) : LoadMoreCallback
