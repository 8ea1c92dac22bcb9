package com.garrovan.business.store

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a horizontal list in pixels: first before the first item, space between items, last
 * after the last item and bottom under every item.
 */
class StoreItemDecoration(
    private val first: Int,
    private val space: Int,
    private val last: Int,
    private val bottom: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position == 0) first else space
        outRect.right = if (position == state.itemCount - 1) last else 0
        outRect.bottom = bottom
    }
}
