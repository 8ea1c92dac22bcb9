/*
 * A vertical RecyclerView that lists strings as checkable rows and draws a divider between rows.
 * The row whose position equals checkIndex is shown checked. Callers replace the contents with
 * setDataList and move the mark by setting checkIndex, and both refresh every row through
 * notifyDataSetChanged. Each row view gets its own ItemClickListener built from the adapter and
 * that view.
 */
package com.garrovan.business.search

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CheckedTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrovan.id.R
import shared.app.business.search.ItemClickListener

class PopupListView : RecyclerView {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * Public and mutable, but changing it directly does not notify the adapter; setDataList does.
     */
    val dataList = ArrayList<String>()
    /**
     * Property initializers run before the constructor bodies call init(), so setAdapter there
     * receives this instance.
     */
    private val adapter = ItemAdapter()

    var onItemSelectedListener: AdapterView.OnItemSelectedListener? = null
    /**
     * A value outside 0 until dataList.size leaves no row checked, because each bound position is
     * compared with it.
     */
    var checkIndex: Int = 0
        set(value) {
            field = value
            adapter.notifyDataSetChanged()
        }

    fun setDataList(list: List<String>) {
        dataList.clear()
        dataList.addAll(list)

        adapter.notifyDataSetChanged()
    }

    fun init() {
        layoutManager = LinearLayoutManager(context)

        // The !! throws if the divider drawable cannot be loaded.
        val divider = context.getDrawable(R.drawable.shape_dropdown_divider)!!
        addItemDecoration(DividerDecoration(divider))

        setAdapter(adapter)
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ItemAdapter : RecyclerView.Adapter<ItemViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.spinner_item_dropdown, parent, false)
            itemView.setOnClickListener(ItemClickListener(this@ItemAdapter, itemView))

            return ItemViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            (holder.itemView as CheckedTextView).let {
                it.isChecked = checkIndex == position
                it.text = dataList[position]
            }
        }

    }

    inner class DividerDecoration(private val divider: Drawable) : RecyclerView.ItemDecoration() {
        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // Dividers span the list width inside its left and right padding.
            val left: Int = parent.getPaddingLeft()
            val right: Int = parent.getWidth() - parent.getPaddingRight()

            // Draw a divider below every item except the last one
            for (i in 0 until parent.childCount - 1) {
                val childAt: View = parent.getChildAt(i)
                val params = childAt.layoutParams as RecyclerView.LayoutParams
                // For a child with bottom 120 and bottom margin 4, the divider runs from 124 to
                // 124 plus the drawable's intrinsic height.
                val top = childAt.bottom + params.bottomMargin
                val bottom = top + divider.intrinsicHeight

                divider.setBounds(left, top, right, bottom)
                divider.draw(canvas)
            }
        }
    }
}
