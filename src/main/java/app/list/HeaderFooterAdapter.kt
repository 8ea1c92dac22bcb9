/*
 * Lays out a RecyclerView list in three bands: fixed header views first, then content rows, then
 * fixed footer views, mapping positions by subtracting the header count, and the content count as
 * well for footers. Header and footer views sit in sparse arrays whose keys double as their view
 * types, so onCreateViewHolder wraps the stored view directly and onBindViewHolder skips those
 * rows. Content rows are resolved by casting the adapter to LoadMoreAdapter and CardListAdapter:
 * the load-more row gets type 5001 and every other row gets a card-type hash that is recorded in
 * cardTypes. On grid and staggered layouts, header and footer rows span the full width.
 */
package app.list

import android.view.View
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.card.CardListAdapter
import app.card.CardViewHolder
import com.uc.sdk.ulog.LogInternal

abstract class HeaderFooterAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Keys are the view types returned for header rows, and the entry at index i is the header
     * shown at adapter position i, because getItemViewType reads keyAt(position).
     */
    private val headerViews = SparseArrayCompat<View>(10)
    private val footerViews = SparseArrayCompat<View>(10)

    fun getHeaderCount(): Int = headerViews.size()
    abstract fun getContentCount(): Int

    fun isHeaderPosition(position: Int): Boolean = position < getHeaderCount()

    /**
     * Everything past the content band counts as footer: with 2 headers and 5 content rows,
     * position 7 onward is footer.
     */
    fun isFooterPosition(position: Int): Boolean {
        return position >= getHeaderCount() + getContentCount()
    }

    override fun getItemViewType(position: Int): Int {
        if (isHeaderPosition(position)) {
            return headerViews.keyAt(position);
        }
        if (isFooterPosition(position)) {
            // The footer index is the position minus headers and content, so with 2 headers and 5
            // content rows, position 8 reads footerViews.keyAt(1).
            return footerViews.keyAt(position - getHeaderCount() - getContentCount());
        }
        val contentPosition = position - getHeaderCount()
        val loadMoreAdapter = this as LoadMoreAdapter<out VH>
        if (loadMoreAdapter.isLoadMorePosition(contentPosition)) {
            // view type of the loading-more item
            return 5001
        }
        val cardListAdapter = loadMoreAdapter as CardListAdapter
        // The view type is the card type's hash code. cardTypes records it so the card type can
        // be looked up from the int. A null cardType throws here.
        val cardType = cardListAdapter.contentEntities[contentPosition].cardType!!
        val viewType = cardType.hashCode()
        cardListAdapter.cardTypes.put(viewType, cardType)
        return viewType
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Header and footer rows take the full span count, and every other row keeps the span from
        // the lookup installed before this one.
        val spanSizeProvider = object : SpanSizeProvider {
            override fun resolveSpanSize(layoutManager: GridLayoutManager, oldLookup: GridLayoutManager.SpanSizeLookup, position: Int): Int {
                val viewType = getItemViewType(position)
                // The match is by view type, so a card hash equal to a header or footer key would
                // also span the whole row.
                if (headerViews.get(viewType) != null) {
                    return layoutManager.getSpanCount()
                }
                if (footerViews.get(viewType) != null) {
                    return layoutManager.getSpanCount()
                }
                return oldLookup.getSpanSize(position)
            }
        }

        val layoutManager = recyclerView.getLayoutManager()
        if (layoutManager is GridLayoutManager) {
            // The old lookup is wrapped rather than replaced, so its span sizes still apply to
            // content rows.
            layoutManager.setSpanSizeLookup(
                SpanSizeLookupWrapper(spanSizeProvider, layoutManager, layoutManager.getSpanSizeLookup()))
            // Call this method to force GridLayoutManager to recheck span sizes.
            layoutManager.setSpanCount(layoutManager.getSpanCount());
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Staggered grids have no span lookup, so full span is set on the attached item's layout
        // params instead.
        val position = holder.getLayoutPosition()
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            val layoutParams = holder.itemView.getLayoutParams()
            if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                layoutParams.setFullSpan(true)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header 和 Footer 的持有者（外部传递），这里不用绑定数据
        if (position < getHeaderCount()) {
            return
        }
        if (isFooterPosition(position)) {
            return
        }
        // dataPosition indexes contentEntities with the same mapping that getItemViewType uses.
        val dataPosition = position - getHeaderCount()
        // 绑定正常数据
        val loadMoreAdapter = this as LoadMoreAdapter<out VH>
        if (loadMoreAdapter.isLoadMorePosition(dataPosition)) {// 是 加载更多数据
            loadMoreAdapter.updateLoadingState()// 更新加载状态
        } else {
            val cardListAdapter = loadMoreAdapter as CardListAdapter
            val cardViewHolder = holder as CardViewHolder
            val content = cardListAdapter.contentEntities[dataPosition]
            if (cardListAdapter.debugEnabled) {
                LogInternal.d("CardListAdapter", "onBindViewHolderEx: position=$dataPosition ,cardType=${cardViewHolder.getCardType()}")
            }
            val cardView = cardViewHolder.cardView
            // The handler is set on every bind, before onBind, because a recycled holder's card
            // view may have been bound for another position.
            cardView.setUiEventHandler(cardListAdapter.uiEventHandler)
            cardView.onBind(content, cardViewHolder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // "正常"的持有者由子类实现

        // Header 的持有者（外部传递）
        var view = headerViews.get(viewType)
        if (view != null) {
            // The stored view instance itself becomes the holder's itemView, and StaticViewHolder
            // adds nothing to RecyclerView.ViewHolder.
            return StaticViewHolder(view)
        }
        // Footer 的持有者（外部传递）
        view = footerViews.get(viewType);
        if (view != null) {
            return StaticViewHolder(view)
        }
        // "正常"的持有者
        return when (viewType) {
            // 5001 matches the load-more type returned by getItemViewType, and loadingMoreView
            // must be non-null here or the !! throws.
            5001 -> {
                val loadMoreAdapter = this as LoadMoreAdapter<out VH>
                loadMoreAdapter.LoadingViewHolder(loadMoreAdapter.loadingMoreView!!)
            }
            else -> (this as LoadMoreAdapter<out VH>).onCreateViewHolderEx(parent, viewType)
        }
    }

    /**
     * The position checks above assume this same total of headers, content and footers.
     */
    override fun getItemCount(): Int = getHeaderCount() + footerViews.size() + getContentCount()

    inner class StaticViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
