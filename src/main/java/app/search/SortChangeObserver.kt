/*
 * Reacts to changes of a sort index. It refreshes the sort icons, maps the index to a rank type
 * and relabels the relevance button for indices 0 and 1. When the fragment is visible, it runs a
 * new search and logs a rank event.
 */
package app.search

import androidx.databinding.ObservableInt
import com.garrovan.business.search.SearchProductResultFragment
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders.UTControlHitBuilder
import com.ut.mini.UTHitBuilders.UTHitBuilder
import androidx.databinding.Observable

/**
 * 监听排序按钮变化，处理UI和搜索，UT图
 */
class SortChangeObserver(
    private val fragment: SearchProductResultFragment,
    private val sortArr: List<String>
) : Observable.OnPropertyChangedCallback() {

    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        SearchProductResultFragment.refreshSortIcon(fragment)
        val rankType: String
        // The sender must be an ObservableInt, or the cast throws.
        when ((sender as ObservableInt).get()) {
            0 -> {
                rankType = "default"
                // sortArr needs at least two entries for indices 0 and 1.
                fragment.binding.sortRelevance.text = sortArr[0]
            }
            1 -> {
                rankType = "score_dec"
                fragment.binding.sortRelevance.text = sortArr[1]
            }
            // Price sorts keep the relevance label as it is.
            2 -> rankType = "price_inc"
            3 -> rankType = "price_dec"
            else -> rankType = "default"
        }

        // A hidden fragment only gets its icons and label updated, with no search and no event.
        if (fragment.isVisibleToUser2()) {
            fragment.doNewSearch(fragment.queryWord ?: "", null, rankType, "")
            val event: UTHitBuilder = UTControlHitBuilder(fragment.createPageInfo().page, "rank")
            event.setProperty("spm", fragment.createPageInfo().spm)
            event.setProperty("ev_ct", fragment.createPageInfo().ev_ct)
            event.setProperty("rank_type", rankType)
            UTAnalytics.getInstance().getDefaultTracker().send(event.build())
        }
    }
}
