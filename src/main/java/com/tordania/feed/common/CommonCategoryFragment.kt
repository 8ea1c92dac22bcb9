/*
 * Turns a list of categories into tab descriptors, each backed by a CommonListFragment. Each tab's
 * argument Bundle carries the category ids, an optional api url, the host's "cache" flag and any
 * extras parsed from the category's config intent URI. If no category yields a tab, one tab with
 * id "101" is built instead. The host fragment's own arguments also decide whether pre-list data
 * goes to the first tab, whether horizontal paging is locked, and which chid the CategoryPresenter
 * receives.
 */
package com.tordania.feed.common

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.garrovan.id.R
import feed.model.Category
import app.feed.databinding.BaseFeedHomeBinding
import app.biz.feed.tabs.CategoryPresenter
import app.feed.tabs.TabPagerAdapter.TabInfo
import app.util2.AppUtils

class CommonCategoryFragment:BaseCategoryFragment() {
    override fun buildTabs(list: MutableList<Category>?): MutableList<TabInfo> {
        val tabInfos = mutableListOf<TabInfo>()
        if (null != list) {
            for (category in list) {
                // Categories with an empty title are skipped and get no tab.
                if (category.title.length > 0) {
                    val b = Bundle()
                    b.putString("chid", category.id)
                    b.putString("parent_chid", category.parent_id)
                    // The "api" key is left out entirely when the url is null or empty.
                    if (!category.url.isNullOrEmpty()) {
                        b.putString("api", category.url)
                    }
                    // The "cache" value defaults to true when the key is absent; a null arguments result
                    // throws here.
                    b.putBoolean("cache", arguments!!.getBoolean("cache", true));
                    val config = category.config
                    if (!config.isNullOrEmpty()) {
                        // The config string is parsed as an intent URI, and its extras are merged
                        // last, so an extra named "chid", "api" or "cache" overrides the value set
                        // above; a parse failure is only logged and the tab is still added.
                        try {
                            val intent = Intent.parseUri(config, Intent.URI_INTENT_SCHEME)
                            if (intent.extras != null) {
                                b.putAll(intent.extras);
                            }
                        } catch (ignore:Exception) {
                            AppUtils.logException("CategoryFragment", ignore.message, ignore)
                        }
                    }
                    tabInfos.add(TabInfo(category.title, CommonListFragment().apply { arguments = b }, category))
                }
            }
        }

        // Reached when the list is null or every title is empty: the single tab uses "101" as
        // title and both ids, has no category, and gets no "cache" key.
        if (tabInfos.isEmpty()) {
            val b = Bundle()
            b.putString("chid", "101")
            b.putString("parent_chid", "101")
            tabInfos.add(TabInfo("101", CommonListFragment().apply { arguments = b }, null))
        }

        // Pre-list data goes only to the first tab; if that tab's arguments is null, the data is
        // dropped.
        val enablePreList = arguments!!.getBoolean("pre_list", false)
        if (enablePreList){
            val preListFeed = arguments!!.getSerializable("pre_list_data")

            // Index 0 always exists here because the fallback above guarantees at least one tab.
            val cache = tabInfos[0].fragment.arguments?.apply {
                putBoolean("pre_list", true)
            }
            cache?.putSerializable("pre_list_data", preListFeed)
        }
        return tabInfos
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast requires fragment_category_tabs to generate BaseFeedHomeBinding; any other
        // binding type throws ClassCastException.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater,
            R.layout.fragment_category_tabs,
            container,
            false
        ) as BaseFeedHomeBinding
        // The inherited view fields are filled before super.onCreateView runs; its return value is
        // ignored and this binding's root is returned.
        this.container = binding.coordinatorLayout
        subViewPager = binding.viewPager
        tab = binding.tabLayout
        rootView = binding.root
        tabContainer = binding.tabsContainer
        val slide_horizon = arguments?.getBoolean("slide_horizon", true)
        // Paging is locked only when "slide_horizon" is explicitly false; a missing key or a null
        // arguments leaves it unlocked.
        if(slide_horizon != null && !slide_horizon) {
            subViewPager.setTouchLocked(true)
        }
        super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    override fun createPresenter(): CategoryPresenter {
        val b = arguments
        // Missing arguments or a missing "chid" give the presenter an empty string.
        return CategoryPresenter(b?.getString("chid") ?: "")
    }
}
