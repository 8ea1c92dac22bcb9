/*
 * Lists topics so the user can pick one, and returns the choice to the calling activity. onCreate
 * swaps the fragment arguments for the list's own request settings, and createDefaultConfig maps
 * topic data to SelectTopicCard. onDataUpdate marks the entity whose id equals the preselected
 * topicId. A tap on a card arrives as event 2212159 in the handler added by createUiHandlerChain,
 * which toggles the mark, puts the picked Topic (or none when the mark is cleared) in the result
 * intent and finishes the activity.
 */
package com.garrovan.business.topic.select

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.card.UiEventDispatcher
import app.card.UiEventHandler
import app.core.params.BizResult
import app.databinding2.ProfileTopicBaseBinding
import app.event.EventParams
import app.feed.tabs.FeedConfig
import app.page.PageTracker
import app.common.ui.statusbar.ImmersiveStatusBar
import app.topic.card2.TopicCardSelector
import com.tordania.feed.common.CommonListFragment
import com.uc.alibuy.feedbase.model.ContentEntity
import com.garrovan.business.feed.transformer.TopicListDataTransformer
import com.garrovan.id.R
import com.garrovan.model.entity.Topic
import feed.card.matcher.CompositeCardMatcher
import feed.list.ListPaddingDecoration
import feed.model.PageStatInfo
import feed.status.view.StatusViewHelper
import feed.status.view.TipsController
import app.biz.base.HostConfig

/**
 * Desc   : hashtag选择详情页面
 */
class SelectTopicFragment : CommonListFragment() {

    /**
     * Id of the currently chosen topic, first taken from the "tid" argument; null when nothing is
     * chosen.
     */
    private var topicId: String? = null

    override fun createTipsHelper(): TipsController? {
        // Throws if called before feedListView is set in onCreateView.
        return StatusViewHelper(feedListView!!.swipeRefreshLayout).apply {
            listener = object : TipsController.TipsClickListener {
                override fun onClick(v: View) {
                    if (v.id == R.id.btn_retry) { // 重新加载
                        viewModel.refresh(23)
                    }
                }
            }
            setEmptyInfo(R.drawable.ic_topic_default, getString(R.string.topic_empty_default))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
       // Read here because the arguments bundle is replaced below, after which the "tid" value
       // would no longer be reachable.
       arguments?.apply {
           topicId = getString("tid")
        }

        val args = Bundle()
        args.putString("chid", "select_topic")
        args.putInt("type", 1)
        args.putBoolean("cache", false)
        args.putString("api", HostConfig.resolve(HostConfig.BASE_URL) + "/v1/video/topicList?size=30")
        args.putSerializable(
            "key_page_stat_info",
            PageStatInfo(
                "page_vseek_topicfav", "post",
                PageTracker.buildKey("post", "list")
            )
        )
        arguments = args
        super.onCreate(savedInstanceState)
        setItemDecoration(
            ListPaddingDecoration(
                resources.getDimensionPixelSize(R.dimen.user_list_padding_top), 0, 0
            )
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val binding = ProfileTopicBaseBinding.inflate(inflater, container, false)
        // The list and load-more views are created only on the first call; later calls reuse the
        // same instances.
        if (feedListView == null) {
            feedListView = createFeedListView()
        }
        if (loadMoreView == null) {
            loadMoreView = createLoadMoreView()
        }
        binding.feedContainer.addView(feedListView)
        binding.titleView.setText(R.string.add_topic)
        // Status bar color and light-mode changes are applied only on API 23 (M) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ImmersiveStatusBar.setStatusBarColor(requireActivity(), 0)
            ImmersiveStatusBar.setLightMode(requireActivity().window, false)
            ImmersiveStatusBar.fitToolbar(binding.toolbar)
        }
        return binding.root
    }

    override fun createDefaultConfig(): FeedConfig? {
        val cc = FeedConfig()
        val matcher = CompositeCardMatcher()
        matcher.addMatcher(TopicCardSelector())
        cc.matcher = matcher
        cc.cardTypes = mapOf(Pair("select_topic_card", SelectTopicCard::class.java))
        cc.transformers = mapOf(Pair(4, TopicListDataTransformer::class.java))
        return cc
    }

    override fun onDataUpdate(result: BizResult<List<ContentEntity>?>) {
        // Only a successful result is marked: keepType 1 flags the entity matching topicId and 0
        // clears every other one. For example, with topicId "t7", only the entity with id "t7"
        // ends up at 1.
        if (result.success) {
            result.data?.forEach {
                it.keepType = if (it.id == topicId) 1 else 0
            }
        }
        super.onDataUpdate(result)
    }

    /**
     * 创建UI事件处理链
     */
    override fun createUiHandlerChain(): UiEventDispatcher {
        val handlerChain = super.createUiHandlerChain()
        handlerChain.addHandler(object : UiEventHandler {
            override fun handle(id: Int, params: EventParams?, rs: EventParams?): Boolean {
                if (id == 2212159) {
                    val entity = params?.get(2001) as? ContentEntity
                    if (entity != null) {
                        var topic: Topic? = null
                        // Tapping the already marked topic clears the choice, so the result intent
                        // carries no "topic" extra; tapping any other topic marks it and returns
                        // it.
                        if (entity.keepType == 1) {     // 取消选中
                            topicId = null
                            entity.keepType = 0
                        } else {                        // 选中
                            entity.keepType = 1
                            topic = entity.bizData as Topic
                            topicId = entity.id
                        }
                        val intent = Intent()
                        requireActivity().apply {
                            if (topic != null) {
                                intent.putExtra("topic", topic)
                            }
                            // RESULT_OK is set in both cases, so the caller tells a cleared choice
                            // from a pick by whether the "topic" extra is present.
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }
                    // Every 2212159 event is reported as handled, even one without an entity;
                    // other ids return false, leaving them unhandled by this handler.
                    return true
                }
                return false
            }
        })

        return handlerChain
    }
}
