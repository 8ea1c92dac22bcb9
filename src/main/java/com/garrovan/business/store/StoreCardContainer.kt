/*
 * Displays one store card, made of header text held in observable fields and a horizontal list of
 * the store's items, and opens the store when the card is tapped. The init block inflates the
 * layout and sets up the RecyclerView and its adapter before anything can be bound. bindEntity
 * fills storeData, userId, the header fields and the adapter, and it registers an exposure event.
 * openStore later reads the same storeData and userId to build the store URL and a click event. A
 * non-store entity hides the card and empties the list, but it leaves storeData from the previous
 * bind in place.
 */
package com.garrovan.business.store

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.platform.stat.spm.SpmConfig
import app.device.ScreenMetrics
import app.ui.click.ThrottledClickListener
import app.util.ApplicationContext
import com.uc.alibuy.feedbase.model.ContentEntity
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders
import app.databinding2.StoreCardBaseBinding
import com.garrovan.id.R
import com.garrovan.model.entity.StoreItem
import com.garrovan.model.entity.datalist.StoreListData
import app.router.UrlRouter

class StoreCardContainer(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private val binding: StoreCardBaseBinding
    private var storeData: StoreListData? = null
    private val visibleItems: MutableList<StoreItem> = ArrayList<StoreItem>()
    private val adapter: StoreCardAdapter
    val storeTitle = ObservableField<String>()
    val storeDesc = ObservableField<String>()
    val storeNewTag = ObservableField<String>()
    var userId: String? = null
    /**
     * Returns silently when there is no store or action_url; when userId is null, the parameter is
     * appended as "target_user_id=" with an empty value.
     */
    private fun openStore() {
        val store = storeData ?: return
        val actionUrl = store.action_url ?: return
        val bundle = Bundle()
        val url = ApplicationContext.appendQueryParam(actionUrl, "target_user_id=" + (userId ?: ""))
        bundle.putBoolean("show_progressbar", false)
        bundle.putString("bgc", "1")
        UrlRouter.open(url, context, true, false, bundle)
        if (storeData != null) {
            val spmKey: String?
            val utMap: MutableMap<String?, String?> = LinkedHashMap()
            val extraObj: Any? = store.extra?.extraMap
            // The unchecked cast assumes String keys and values; the rewritten spm is written back
            // into the store's own extra map as well as copied to utMap.
            if (extraObj != null && extraObj is MutableMap<*, *>) {
                val extraMap = extraObj as MutableMap<String, String>
                // _field_page becomes the event's page name, which is null when the store carries
                // no extra map.
                spmKey = extraMap["_field_page"]
                val spm = extraMap["spm"]
                if (spm != null) extraMap.put("spm", SpmConfig.updateSpm(spm, "personal"))
                utMap.putAll(extraMap)
            } else {
                spmKey = null
            }
            // These keys are written after putAll, so they override any keys of the same name that
            // came from the extra map.
            utMap.put("store_id", store.id ?: "")
            utMap.put("store_name", store.title ?: "")
            utMap.put("people_id", userId ?: "")
            val event: UTHitBuilders.UTHitBuilder = UTHitBuilders.UTControlHitBuilder(spmKey, "store")
            event.setProperties(utMap)
            UTAnalytics.getInstance().defaultTracker.send(event.build())
        }
    }

    /**
     * Detaches the adapter, and bindEntity does not reattach it, so items stay hidden until an
     * adapter is set again.
     */
    fun clearCards() {
        binding.storeList.adapter = null
        binding.storeList.removeAllViews()
    }

    fun bindEntity(entity: ContentEntity?, userId: String?) {
        // Hides the card and clears the adapter, but leaves userId and storeData unchanged.
        if (entity == null || entity.bizData !is StoreListData) {
            visibility = GONE
            adapter.items.clear()
            adapter.notifyDataSetChanged()
            return
        }
        this.userId = userId
        visibility = VISIBLE
        val store = entity.bizData as StoreListData
        storeData = store
        storeTitle.set(store.title)
        storeDesc.set(store.tags?.text ?: "")
        storeNewTag.set(store.tags?.tag_text ?: "")
        visibleItems.clear()
        val storeItems = store.items
        if (storeItems != null) {
            for (it in storeItems) {
                // An item is kept only when its payload matches its type: 21 needs flash_sale, 11
                // needs coupon, and 3 needs goods. A type-11 item with a null coupon, or an item
                // of any other type, is dropped.
                if (it.data_type == 21 && it.flash_sale != null ||
                        (it.data_type == 11 && it.coupon != null) ||
                        (it.data_type == 3 && it.goods != null)) {
                    visibleItems.add(it)
                }
            }
        }
        // When no items remain, only the list is hidden and the card's header stays visible.
        binding.storeList.visibility = if (visibleItems.isEmpty()) GONE else VISIBLE
        adapter.items.clear()
        adapter.items.addAll(visibleItems)
        adapter.notifyDataSetChanged()
        if (visibleItems.isNotEmpty()) {
            // This container can be rebound to another store, so the list returns to its first
            // item.
            binding.storeList.scrollToPosition(0)
        }
        if (storeData != null) {
            // Builds the same payload as openStore without the page key, and tags this view for
            // exposure tracking under "store".
            val utMap: MutableMap<String?, String?> = LinkedHashMap()
            val extraObj: Any? = store.extra?.extraMap
            if (extraObj != null && extraObj is MutableMap<*, *>) {
                val extraMap = extraObj as MutableMap<String, String>
                val spm = extraMap["spm"]
                if (spm != null) extraMap.put("spm", SpmConfig.updateSpm(spm, "personal"))
                utMap.putAll(extraMap)
            }
            utMap.put("store_id", store.id ?: "")
            utMap.put("store_name", store.title ?: "")
            utMap.put("people_id", this.userId ?: "")
            UTAnalytics.getInstance().defaultTracker.setExposureTag(this, "store", this.userId, utMap)
        }
    }

    companion object {
        /**
         * Static form of bindEntity, which takes the target view as an argument.
         */
        fun bindEntity(view: StoreCardContainer, entity: ContentEntity?, userId: String?) {
            view.bindEntity(entity, userId)
        }
    }

    init {
        // Because attachToRoot is true, the inflated layout becomes a child of this FrameLayout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.card_store_container, this, true)
        binding.storeList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.storeList.addItemDecoration(StoreItemDecoration(
                ScreenMetrics.dpToPx(12.0f),
                ScreenMetrics.dpToPx(8.0f),
                ScreenMetrics.dpToPx(12.0f),
                ScreenMetrics.dpToPx(12.0f)))
        adapter = StoreCardAdapter()
        binding.storeList.adapter = adapter
        // The layout reads storeTitle, storeDesc and storeNewTag directly from this container.
        binding.setViewModel(this)
        // A tap anywhere on the card opens the store, and the throttled wrapper limits rapid
        // repeat taps.
        binding.root.setOnClickListener(ThrottledClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openStore()
            }
        }))
        adapter.listener = object : StoreCardAdapter.Listener {}
    }
}
