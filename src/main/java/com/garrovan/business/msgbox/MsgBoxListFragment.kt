/*
 * Message-box list screen for one message type, built on the shared feed list. Arguments give the
 * type, title, page name and spm segment. The content model, page statistics and channel id are
 * all derived from these. Cards come from the feed card registry. The fragment also joins the UI
 * event chain, so that a card click (event 1000) sends a click statistic and opens the message's
 * URL.
 */
package com.garrovan.business.msgbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import feed.config.FeedCardRegistry
import com.app.business.msgbox.MessageContentModel
import app.databinding2.MsgBoxListBinding
import app.router.UrlRouter
import com.tordania.feed.common.FeedListFragment
import app.feed.net.content.ContentModelBase
import feed.model.PageStatInfo
import feed.list.ListPaddingDecoration
import app.page.PageTracker
import app.event.EventParams
import app.card.CardFactory
import app.card.CardViewFactory
import app.card.HolderMarker
import app.card.UiEventHandler
import app.device.ScreenMetrics
import app.util2.AppUtils
import com.platform.stat.spm.SpmConfig
import com.uc.alibuy.feedbase.model.ContentEntity
import com.garrovan.model.entity.MsgBoxItem
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders.UTControlHitBuilder
import com.ut.mini.UTHitBuilders.UTHitBuilder
import kotlin.properties.Delegates

@Route(path = "/msgbox/list")
class MsgBoxListFragment : FeedListFragment(), UiEventHandler {
    private lateinit var mBinding: MsgBoxListBinding
    /**
     * notNull delegate: reading it before onCreate assigns it throws, so createContentModel and
     * getDefaultChannelId depend on arguments being present.
     */
    private var mMsgType by Delegates.notNull<Int>()
    private lateinit var mPage: String
    private lateinit var mTitle: String
    private lateinit var mSpmB: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = MsgBoxListBinding.inflate(inflater, container, false)
        mBinding.toolbarTitle.text = mTitle
        setFeedListView(mBinding.feedList)
        // Both calls assume setFeedListView just stored a non-null list view. Items get an 8dp
        // padding from the decoration's first argument.
        feedListView!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        feedListView!!.recyclerView.addItemDecoration(ListPaddingDecoration(ScreenMetrics.dpToPx(8f), 0, 0))
        return mBinding.root
    }

    override fun createCardViewFactory(): CardFactory {
        val cardViewFactory: CardViewFactory = CardViewFactory()
        // A null card-type set leaves the factory with no registered views, rather than failing.
        val createCardViews = FeedCardRegistry.FACTORY.create().cardTypes
        if (createCardViews != null) {
            cardViewFactory.registerCardViews(createCardViews)
        }
        return cardViewFactory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the fields are set before any base-class step inside it.
        // With null arguments nothing is assigned and later reads throw. A missing "msg_type"
        // becomes 0 and missing strings become empty.
        arguments?.apply {
            mMsgType = getInt("msg_type")
            mTitle = getString("tile") ?: ""
            mPage = getString("page") ?: ""
            mSpmB = getString("spm_b") ?: ""
        }
        super.onCreate(savedInstanceState)
    }

    override fun handle(eventId: Int, params: EventParams?, response: EventParams?): Boolean {
        // Only event 1000 carrying a ContentEntity under key 1000 is handled. Its bizData must be
        // a MsgBoxItem, or the cast throws.
        if (eventId == 1000) {
            val entity: ContentEntity? = params?.get(1000) as? ContentEntity
            if (entity != null) {
                val action: HolderMarker = params!!.get(1001) as HolderMarker
                val item = entity.bizData as MsgBoxItem
                val info = SpmConfig.getSpmInfo(requireActivity())
                val event: UTHitBuilder = UTControlHitBuilder(AppUtils.getCurrentPageName(PageTracker.currentPage), info.spm)
                event.setProperty("msgid", item.msg_id)
                val extra = item.local_extra
                if (extra != null) {
                    val extraMap = extra.extraMap
                    // Extra entries are added after "msgid", so one keyed "msgid" overrides the
                    // message id in the click properties.
                    if (extraMap != null && !extraMap.isEmpty()) event.setProperties(extra.extraMap)
                }
                UTAnalytics.getInstance().getDefaultTracker().send(event.build())
                UrlRouter.route(item.url)
            }
        }
        // False is returned in every case, including after handling a click.
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered after super.onViewCreated, which is where uiHandlerChain is used by this
        // fragment.
        uiHandlerChain.addHandler(this)
    }

    override fun createContentModel(): ContentModelBase<ContentEntity> {
        // The list model's spm uses the "list" suffix, while createPageInfo builds the page-level
        // spm from mSpmB alone.
        val spm = SpmConfig.buildSpmWith(mSpmB, "list")
        val statInfo = PageStatInfo(mPage, "user", spm)
        return MessageContentModel(mMsgType, statInfo)
    }

    override fun createPageInfo(): PageStatInfo {
        val spm = SpmConfig.buildSpm(mSpmB)
        return PageStatInfo(mPage, "user", spm)
    }

    override fun getDefaultChannelId(): String {
        // The message type doubles as the channel id, for example type 3 gives "3".
        return mMsgType.toString()
    }
}
