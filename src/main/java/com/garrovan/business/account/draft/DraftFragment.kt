/*
 * Lists draft entries for the /profile/draft route in one list, with pull-to-refresh and load-more
 * turned off. The FeedListFragment base drives the list: its data comes from a DraftContentModel
 * built with this page's stat info, and its cards come from a factory filled from
 * FeedCardRegistry. Once the view exists, the fragment joins the UI handler chain, so a tapped
 * draft reaches handle, which logs an analytics hit and opens the publish screen.
 */
package com.garrovan.business.account.draft

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders.UTCustomHitBuilder
import com.ut.mini.UTHitBuilders.UTHitBuilder
import app.card.CardViewFactory
import app.card.UiEventHandler
import app.event.EventParams
import app.databinding2.DraftFragmentBinding
import app.device.ScreenMetrics
import app.draft.DraftContentModel
import app.feed.net.content.ContentModelBase
import app.biz.feed.tabs.FeedCardFactory
import app.router.UrlRouter
import com.platform.stat.spm.SpmConfig
import com.alibaba.android.arouter.facade.annotation.Route
import com.tordania.feed.common.FeedListFragment
import feed.model.UploadPost
import feed.model.PageStatInfo
import com.uc.alibuy.feedbase.model.ContentEntity
import com.garrovan.id.R
import feed.config.FeedCardRegistry
import feed.list.ListPaddingDecoration
import feed.status.view.StatusViewHelper
import feed.status.view.TipsController

@Route(path = "/profile/draft")
class DraftFragment : FeedListFragment(), UiEventHandler {
    lateinit var mBinding: DraftFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = DraftFragmentBinding.inflate(inflater, container, false)
        // feedListView is dereferenced with !! right after this, so the list has to be handed to
        // the base class first.
        setFeedListView(mBinding.feedList)
        feedListView!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        feedListView!!.recyclerView.addItemDecoration(ListPaddingDecoration(ScreenMetrics.dpToPx(8f), 0, 0))
        viewModel.setRefreshEnabled(false)
        viewModel.setLoadMoreEnabled(false)
        return mBinding.root
    }

    override fun onUserVisibleChangedAnimated(visibleToUser: Boolean, animated: Boolean) {
        super.onUserVisibleChangedAnimated(visibleToUser, animated)
        // Reloads only when the page becomes visible with animation; hiding the page or an
        // unanimated change does nothing here.
        if (visibleToUser && animated) {
            viewModel.reload(11, false)
        }
    }

    override fun createPageInfo(): PageStatInfo {
        return PageStatInfo("page_vseek_draft", "user", SpmConfig.PageTracker.getPageSpm("draft"))
    }

    override fun createContentModel(): ContentModelBase<ContentEntity> {
        // Calls createPageInfo again, so the model gets its own new PageStatInfo instance.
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

    override fun createTipsHelper(): TipsController {
        // The base helper's result is discarded in favour of a StatusViewHelper on the swipe
        // refresh layout.
        super.createTipsHelper()
        val tipsHelper = StatusViewHelper(feedListView!!.swipeRefreshLayout)
        tipsHelper.listener = object : TipsController.TipsClickListener {
            override fun onClick(v: View) {
                if (v.id == R.id.btn_retry) {
                    // Only the retry button triggers a refresh; other taps on the tips view are
                    // ignored.
                    viewModel.refresh(23)
                }
            }
        }
        if (this.arguments?.containsKey("empty_tips_string") == true) {
            // Bundle.getInt returns 0 for a missing key, so a missing or zero drawable argument
            // falls back to ic_empty_post.
            val emptyImage = this.arguments?.getInt("empty_tips_drawable")?.takeIf { it != 0 } ?: R.drawable.ic_empty_post
            val emptyDesc = getString(
                this.arguments?.getInt("empty_tips_string") ?: R.string.empty_default
            )
            tipsHelper.setEmptyInfo(emptyImage, emptyDesc)
        }
        return tipsHelper
    }

    override fun createCardViewFactory(): CardViewFactory {
        val factory = FeedCardFactory()
        FeedCardRegistry.FACTORY.create().cardTypes?.let { factory.registerCardViews(it) }
        return factory
    }

    /**
     * Returns true only after opening a draft; any other event, or a sender without a draft
     * entity, returns false.
     */
    override fun handle(eventId: Int, sender: EventParams?, data: EventParams?): Boolean {
        if (eventId == 1000) {
            // The entity is also read from the sender under key 1000; a null sender or a value
            // that is not a ContentEntity returns false.
            val entity: ContentEntity = sender?.getValue(1000) as? ContentEntity ?: return false
            val bizData = entity.bizData
            if (bizData is UploadPost) {
                // The hit records the draft list spm, ev_ct user and the draft's subtitle as
                // draft_name, and it is sent before navigation.
                val event: UTHitBuilder = UTCustomHitBuilder("draft")
                event.setProperty("spm", SpmConfig.PageTracker.buildSpm("draft", "list"))
                event.setProperty("ev_ct", "user")
                event.setProperty("draft_name", bizData.subtitle)
                UTAnalytics.getInstance().defaultTracker.send(event.build())
                // The publish screen receives the draft's tag as draft_task_id.
                UrlRouter.open("/ugc/publish/content", requireContext(), Bundle().apply { putString("draft_task_id", bizData.tag) })
                return true
            }
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adds this fragment to uiHandlerChain so that events sent through the chain can reach
        // handle.
        uiHandlerChain.addHandler(this)
    }
}
