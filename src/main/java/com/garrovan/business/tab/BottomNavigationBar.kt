/*
 * Lays out tabs as equal-weight children and keeps the selected one highlighted. addItem inflates
 * a view for each BottomBarItem, using a separate layout for the "record" tab, and wraps it in a
 * TabHolder. refreshTabs then puts those views on screen. Each tab's click goes to
 * setSelectedPosition, where the select listener approves or vetoes a change and the reselect
 * listener hears taps on the current tab.
 */
package com.garrovan.business.tab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.garrovan.id.R

/**
 * Fakes bold by changing the text paint rather than the typeface; invalidate is needed because
 * editing the paint alone does not redraw the view.
 */
private fun setBold(view: TextView, bold: Boolean) {
    view.paint.isFakeBoldText = bold
    view.invalidate()
}

/**
 * Desc   : 底部栏
 */
class BottomNavigationBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnSelectListener {
        fun onSelected(tabHolder: TabHolder): Boolean
    }

    interface OnReselectListener {
        fun onReselected(tabHolder: TabHolder)
    }

    data class BottomBarItem(
        val tab: String, @DrawableRes val iconId: Int, @ColorRes val colorId: Int,
        @StringRes val title: Int
    )

    /**
     * Child views are looked up once; each safe cast yields null when the layout lacks that view
     * or it has another type, so every later use goes through ?.
     */
    class TabHolder(val root: View, val item: BottomBarItem) {

        val title = root.findViewById<View>(R.id.tab_title) as? TextView?
        val icon = root.findViewById<View>(R.id.tab_icon) as? ImageView?
        val redDot = root.findViewById<View>(R.id.red_dot)
        val redDotNum = root.findViewById<View>(R.id.red_dot_num) as? TextView?

        init {
            title?.let { setBold(it, false) }
            // A resource id of 0 leaves that attribute as the inflated layout defines it.
            item.title.let {
                if (it != 0) title?.setText(it)
            }
            item.colorId.let {
                if (it != 0) title?.setTextColor(ContextCompat.getColor(root.context, it))
            }
            item.iconId.let {
                if (it != 0) icon?.setImageResource(it)
            }
        }
    }

    /**
     * -1 means nothing is selected, so the first approved selection has no previous tab to clear.
     */
    private var selectedPosition = -1

    private val tabs = mutableListOf<TabHolder>()

    private var selectListener: OnSelectListener? = null
    private var reselectListener: OnReselectListener? = null

    fun addItem(item: BottomBarItem) {
        val position = tabs.size
        val view = when (item.tab) {
            "record" -> LayoutInflater.from(context).inflate(R.layout.tab_item_post, this, false)
            else -> LayoutInflater.from(context).inflate(R.layout.tab_item, this, false)
        }
        val lp = LayoutParams(0, LayoutParams.MATCH_PARENT)
        lp.weight = 1.0f
        view.layoutParams = lp
        // The index is captured when the item is added and matches its place in tabs, since items
        // are only ever appended.
        view.setOnClickListener { setSelectedPosition(position) }
        tabs.add(TabHolder(view, item))
    }

    fun findTab(tab: String): TabHolder? {
        for (tabItem in tabs) {
            if (tabItem.item.tab == tab) {
                return tabItem
            }
        }
        return null
    }

    /**
     * Views built by addItem are not shown until this runs; it rebuilds the children in tabs
     * order.
     */
    fun refreshTabs() {
        removeAllViews()
        for (tab in tabs) {
            addView(tab.root)
        }
    }

    fun getOnSelectListener(): OnSelectListener? {
        return selectListener
    }

    fun setOnSelectListener(listener: OnSelectListener?) {
        selectListener = listener
    }

    fun getOnReselectListener(): OnReselectListener? {
        return reselectListener
    }

    fun setOnReselectListener(listener: OnReselectListener?) {
        reselectListener = listener
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Example: with four tabs and tab 1 selected, calling with 2 asks the select listener. If it
     * returns true, tab 1 loses its selected and bold state and tab 2 gains it; false or no
     * listener leaves tab 1 selected.
     */
    fun setSelectedPosition(position: Int) {
        if (position == selectedPosition) {
            if (position >= 0 && position < tabs.size) reselectListener?.onReselected(tabs[position])
            return
        }
        // An out-of-range position is stored without calling a listener or touching any view, and
        // the previously highlighted tab keeps its look.
        if (position < 0 || tabs.isNullOrEmpty() || position >= tabs.size) {
            selectedPosition = position
            return
        }
        var result = selectListener?.onSelected(tabs.get(position))
        if (result == null || !result!!) {
            return
        }
        // unselect prev item
        if (selectedPosition >= 0) {
            val tabItem = tabs[selectedPosition]
            tabItem.title?.setSelected(false)
            tabItem.title?.let { setBold(it, false) }
            tabItem.icon?.setSelected(false)
        }
        // select
        val tabItem = tabs.get(position)
        tabItem.title?.setSelected(true)
        tabItem.title?.let { setBold(it, true) }
        tabItem.icon?.setSelected(true)
        selectedPosition = position
    }
}
