package com.garrovan.business.account.draft

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.UTAnalytics
import app.analytics.UTCustomEvent
import app.analytics.UTEvent
import app.card.CardViewFactory
import app.card.UiEventHandler
import app.card.event.EventParams
import app.databinding2.FragmentDraftBinding
import app.device.ScreenMetrics
import app.draft.DraftContentModel
import app.feed.net.content.ContentModelBase
import app.feed.tabs.DraftCardFactory
import app.router.UrlRouter
import app.spm.SpmConfig
import com.alibaba.android.arouter.facade.annotation.Route
import com.tordania.feed.common.FeedListFragment
import com.tordania.feed.model.entity.Draft
import feed.model.PageStatInfo
import com.uc.alibuy.feedbase.model.ContentEntity
import com.garrovan.id.R
import feed.config.FeedCardRegistry
import feed.list.ListPaddingDecoration
import feed.status.view.StatusViewHelper
import feed.status.view.TipsController
import o.b.k.s_2

@Route(path = "/profile/draft")
class DraftFragment : FeedListFragment(), UiEventHandler {
    lateinit var mBinding: FragmentDraftBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentDraftBinding.inflate(inflater, container, false)
        // feedListView is read with !! just below, so it must be set first.
        setFeedListView(mBinding.feedList)
        feedListView!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        feedListView!!.recyclerView.addItemDecoration(ListPaddingDecoration(ScreenMetrics.dpToPx(8f), 0, 0))
        // No pull-to-refresh or paging here; the list reloads when it becomes visible with
        // animation, or on retry.
        viewModel.refreshEnabled = false
        viewModel.loadMoreEnabled = false
        return mBinding.root
    }

    override fun onUserVisibleChangedAnimated(visibleToUser: Boolean, animated: Boolean) {
        super.onUserVisibleChangedAnimated(visibleToUser, animated)
        // Reloads only when shown with animation, not on every visibility change.
        if (visibleToUser && animated) {
            viewModel.reload(11, false)
        }
    }

    override fun createPageInfo(): PageStatInfo {
        return PageStatInfo("page_vseek_draft", "user", SpmConfig.PageTracker.getPageSpm("draft"))
    }

    override fun createContentModel(): ContentModelBase<ContentEntity> {
        return DraftContentModel(createPageInfo())
    }

    override fun requestData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getDefaultChannelId(): String {
        return "draft"
    }

    /**
     * Wraps the swipe-refresh layout; only the retry button triggers a refresh.
     */
    override fun createTipsHelper(): TipsController {
        super.createTipsHelper()
        val tipsHelper = StatusViewHelper(feedListView!!.swipeRefreshLayout)
        tipsHelper.listener = object : TipsController.TipsClickListener() {
            override fun onClick(v: View) {
                if (v.id == R.id.btn_retry) {
                    viewModel.refresh(23)
                }
            }
        }
        // The empty-state image and text are overridden only when empty_tips_string is in the
        // arguments; otherwise the helper keeps its own empty info.
        if (this.arguments?.containsKey("empty_tips_string") == true) {
            val emptyImage = this.arguments?.getInt("empty_tips_drawable") ?: R.drawable.ic_empty_post
            val emptyDesc = getString(
                this.arguments?.getInt("empty_tips_string") ?: R.string.empty_default
            )
            tipsHelper.setEmptyInfo(emptyImage, emptyDesc)
        }
        return tipsHelper
    }

    override fun createCardViewFactory(): CardViewFactory {
        val factory = DraftCardFactory()
        // When cardMap is null, no registry cards are added to the factory.
        FeedCardRegistry.getInstance().cardMap?.let { factory.registerCardViews(it) }
        return factory
    }

    /**
     * Returns true only after opening a draft; any other event, or a sender without a Draft
     * entity, returns false.
     */
    override fun handle(eventId: Int, sender: EventParams?, data: EventParams?): Boolean {
        if (eventId == 1000) {
            val entity: ContentEntity = sender?.getValue(1000) as? ContentEntity ?: return false
            val bizData = entity.bizData
            if (bizData is Draft) {
                val event: UTEvent = UTCustomEvent("draft")
                event.addProperty("spm", SpmConfig.PageTracker.buildSpm("draft", "list"))
                event.addProperty("ev_ct", "user")
                event.addProperty("draft_name", bizData.subtitle)
                UTAnalytics.getInstance().tracker.send(event.build())
                // The tracking event goes out before the publish page opens with the draft's tag
                // as draft_task_id.
                UrlRouter.open("/ugc/publish/content", requireContext(), s_2.a(Pair("draft_task_id", bizData.tag)))
                return true
            }
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered after the view exists, so card events reach handle.
        uiHandlerChain.register(this)
    }
}
