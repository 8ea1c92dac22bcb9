/*
 * Shows one recommend feed channel as a list fragment inside a wrapper layout, configured by the
 * arguments that buildArguments writes. The content model is built from the registry config's
 * matchers and transformers and can be seeded with a preloaded list taken from the arguments. An
 * activity-scoped video view model is told to recheck the list's RecyclerView on resume, view
 * creation, tab reselection and becoming visible. It is told to detach from it on tab unselection
 * and when the page is hidden. Tab selection and the retry button trigger viewModel refreshes.
 */
package com.garrovan.business.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelLazy
import app.biz.base.HostConfig
import feed.config.FeedCardRegistry
import app.biz.feed.tabs.FeedContentModel
import com.tordania.feed.common.CommonListFragment
import app.feed.net.content.ContentModelBase
import app.feed.tabs.FeedListViewModel
import feed.model.PageStatInfo
import feed.card.loader.FeedDataTransformer
import feed.card.matcher.CompositeCardMatcher
import feed.list.FeedCardAdapter
import feed.status.view.PullRefreshStatusView
import feed.status.view.TipsController
import app.card.CardListAdapter
import com.google.android.material.tabs.TabLayout
import com.uc.alibuy.feedbase.model.ContentEntity
import com.garrovan.business.feed.card.video.VideoBizViewModel
import com.garrovan.id.R
import app.databinding2.FrameContainerBinding

/**
 * 推荐页签分页Fragment
 */
open class RecommendFragment : CommonListFragment(
        null, 0, null, FeedCardRegistry.FACTORY.create()
), TabLayout.OnTabSelectedListener {

    /**
     * Uses the host activity's store and default factory, so fragments in the same activity get
     * the same instance.
     */
    private val mVideoViewModel: VideoBizViewModel by ViewModelLazy(
            VideoBizViewModel::class, ViewModelStoreProvider(this), ViewModelFactoryProvider(this)
    )

    /**
     * Read once, on first use; page_stat_info must be in the arguments, otherwise the cast to a
     * non-null type throws.
     */
    private val mPageStatInfo: PageStatInfo by lazy {
        arguments?.getSerializable("page_stat_info") as PageStatInfo
    }
    private lateinit var mBinding: FrameContainerBinding
    /**
     * Stays null when the host is not a HomeActivity, and visibility handling then does nothing.
     */
    private var activity: HomeActivity? = null

    override fun createPageInfo(): PageStatInfo {
        return mPageStatInfo
    }

    private fun detachVideoViewModelAt() {
        mVideoViewModel.scheduleCheck(feedListView!!.recyclerView)
    }

    private fun detachVideoViewModel() {
        mVideoViewModel.detachRecycler(feedListView!!.recyclerView)
    }

    /**
     * Super builds the list view, which is added full-size into feed_container of the inflated
     * wrapper; the wrapper root is what the fragment returns.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_recommend, container, false
        )
        mBinding.lifecycleOwner = this
        val view = super.onCreateView(inflater, container, savedInstanceState)
        mBinding.root.findViewById<FrameLayout>(R.id.feed_container)!!.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return mBinding.root
    }

    override fun createContentModel(): ContentModelBase<ContentEntity> {
        val matcher = CompositeCardMatcher()
        // Matchers and transformers from config are copied in only when present; with no config
        // both stay empty.
        config?.matcher?.let {
            matcher.matchers.addAll(it.matchers)
        }
        val transformer = FeedDataTransformer(createPageInfo()).also {
            config?.transformers?.forEach { (type, transformer) ->
                it.registerTransformer(type, transformer)
            }
        }
        // Cache loading is on unless the arguments set cache to false.
        val loadFromCache = arguments!!.getBoolean("cache", true)
        val contentModel = FeedContentModel(transformer, matcher, createPageInfo(), loadFromCache)

        // Any exception while reading, casting or applying the preload list is dropped, and the
        // model is still returned.
        try {
            // 有预加载数据时先填充
            if (arguments!!.getBoolean("pre_list", false)) {
                arguments!!.getSerializable("pre_list_data")?.let {
                    val list = it as List<ContentEntity>
                    if (list.isNotEmpty()) {
                        val preList = list.map {
                            it.copy()
                        }
                        contentModel.setPreloadData(preList, channelId)
                    }
                }
            }
        } catch (e: Exception) {
        }
        return contentModel
    }

    override fun createAdapter(): CardListAdapter {
        return FeedCardAdapter(context!!, cardViewFactory, uiHandlerChain)
    }

    override fun createTipsHelper(): TipsController {
        // The retry button refreshes the view model, while pull-to-refresh on the status view goes
        // to RefreshHandler.
        val tipsController = PullRefreshStatusView(feedListView!!.swipeRefreshLayout).also {
            it.listener = object : TipsController.TipsClickListener {
                override fun onClick(v: View) {
                    if (v.id == R.id.btn_retry) {
                        viewModel.refresh(23)
                    }
                }
            }
            it.refreshListener = RefreshHandler(this)
        }
        // 修改为空态
        val file = arguments?.getString("chid")
        val icon: Int
        val tips: String
        // A chid of -666 gets the follow icon and the no_follow text; any other id, a missing one
        // included, gets the empty post icon and the no_content text.
        if (file == "-666") {
            icon = R.drawable.ic_follow_default
            tips = getString(R.string.no_follow)
        } else {
            icon = R.drawable.ic_empty_post
            tips = getString(R.string.no_content)
        }
        tipsController.setEmptyInfo(icon, tips)
        return tipsController
    }

    /**
     * Selecting the tab refreshes the feed, unselecting it detaches the video model from the
     * recycler, and reselecting it schedules a recheck.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        viewModel.refresh(22)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        detachVideoViewModel()
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        detachVideoViewModelAt()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        detachVideoViewModelAt()
    }

    private var currentChannel = "feed"

    /**
     * Only changes not caused by the parent are handled. currentChannel starts as feed, so a call
     * made while the host tab is feed returns early. If the tab was last seen as video, the next
     * call with feed records the change and runs once.
     */
    override fun onUserVisibleChangedAnimated(userVisible: Boolean, fromParent: Boolean) {
        super.onUserVisibleChangedAnimated(userVisible, fromParent)
        if (!fromParent) {
            activity?.let { hp ->
                val currentTab = hp.getCurrentTab()
                val homeChanged = currentTab != currentChannel
                currentChannel = currentTab
                if (currentTab == "feed" && homeChanged == false) {
                    return
                }
                if (userVisible) {
                    detachVideoViewModelAt()
                } else {
                    detachVideoViewModel()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = requireActivity() as? HomeActivity
    }

    override fun onResume() {
        super.onResume()
        // Every resume schedules a recheck; the list view must already exist here.
        detachVideoViewModelAt()
    }

    /** Pull-to-refresh on the empty view refreshes this fragment's feed. */
    class RefreshHandler(val fragment: RecommendFragment) : PullRefreshStatusView.RefreshListener

    companion object {
        /**
         * Lets Java callers reach the fragment's viewModel through a static call.
         */
        @JvmStatic
        fun getFeedAdapter(fragment: RecommendFragment): FeedListViewModel = fragment.viewModel

        /**
         * The api value is built by joining parts. For example, api list and channelId 12 give the
         * resolved base URL, then /list?channel_id=12. The cache and page_stat_info entries are
         * the ones createContentModel and mPageStatInfo read.
         */
        fun buildArguments(api: String, channelId: String, pageStatInfo: PageStatInfo): Bundle {
            return Bundle().apply {
                putString("chid", channelId)
                putString("api", HostConfig.resolve(HostConfig.BASE_URL) + "/" + api + "?channel_id=" + channelId)
                putInt("type", 2)
                putBoolean("cache", true)
                putBoolean("pull", true)
                putSerializable("page_stat_info", pageStatInfo)
                putInt("page_size", 6)
            }
        }

        fun newInstance(api: String, channelId: String, pageStatInfo: PageStatInfo): RecommendFragment {
            return RecommendFragment().apply {
                arguments = buildArguments(api, channelId, pageStatInfo)
            }
        }
    }
}
