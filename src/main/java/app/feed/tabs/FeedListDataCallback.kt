package app.feed.tabs

import app.core.params.BizResult
import app.core.params.ListCallback
import com.uc.alibuy.feedbase.model.ContentEntity

/** Callback of a load-more request; the view model has already handed the page to its listener. */
class FeedListDataCallback(private val viewModel: FeedListViewModel) : ListCallback<List<ContentEntity?>?> {
    override fun accept(result: BizResult<List<ContentEntity?>?>) {
    }
}
