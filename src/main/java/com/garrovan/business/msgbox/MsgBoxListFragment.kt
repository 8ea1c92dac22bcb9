package com.garrovan.business.msgbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import feed.config.FeedCardRegistry
import com.app.business.msgbox.MessageContentModel
import com.app.databinding.FragmentMsgboxListBinding
import com.app.navigation.url.UrlRouter
import com.tordania.feed.common.FeedListFragment
import com.feedkit.core.card.TabsCardViewFactory
import com.feedkit.core.data.model.ContentModelBase
import feed.model.PageStatInfo
import feed.list.ListPaddingDecoration
import com.feedkit.session.page.PageSession
import com.platform.commerce.feedbase.event.EventParams
import app.card.CardFactory
import app.card.CardViewFactory
import com.platform.commerce.feedbase.ui.feed.IViewHolder
import app.card.UiEventHandler
import app.device.ScreenMetrics
import app.util2.AppUtils
import com.platform.stat.spm.SpmConfig
import com.uc.alibuy.feedbase.model.ContentEntity
import com.garrovan.model.entity.MsgBoxItem
import h.w.a.o_2
import h.w.a.q_2
import h.w.a.s_2
import kotlin.properties.Delegates

@Route(path = "/msgbox/list")
class MsgBoxListFragment : FeedListFragment(), UiEventHandler {
    private lateinit var mBinding: FragmentMsgboxListBinding
    private var mMsgType by Delegates.notNull<Int>()
    private lateinit var mPage: String
    private lateinit var mTitle: String
    private lateinit var mSpmB: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentMsgboxListBinding.inflate(inflater, container, false)
        mBinding.toolbarTitle.text = mTitle
        setFeedListView(mBinding.feedList)
        feedListView!!.recyclerView.layoutManager = LinearLayoutManager(N0())
        feedListView!!.recyclerView.addItemDecoration(ListPaddingDecoration(ScreenMetrics.dpToPx(8f), 0, 0))
        return mBinding.f_2
    }

    override fun createCardViewFactory(): CardFactory {
        val cardViewFactory: CardViewFactory = TabsCardViewFactory()
        val createCardViews = FeedCardRegistry.getRegistry().createCardViews
        if (createCardViews != null) {
            cardViewFactory.registerCardViews(createCardViews)
        }
        return cardViewFactory
    }

    override fun b(savedInstanceState: Bundle?) {
        arguments?.apply {
            mMsgType = getInt("msg_type")
            mTitle = getString("tile")!!
            mPage = getString("page")
            mSpmB = getString("spm_b")
        }
        super.b(savedInstanceState)
    }

    override fun handle(eventId: Int, params: EventParams?, response: EventParams?): Boolean {
        if (eventId == 1000) {
            val entity: ContentEntity? = params?.get<Any?>(1000) as? ContentEntity
            if (entity != null) {
                val action: IViewHolder = params!!.get<Any?>(1001) as IViewHolder
                val item = entity.bizData as MsgBoxItem
                val info = SpmConfig.getSpmInfo(requireActivity())
                val event: s_2 = q_2(AppUtils.getCurrentPageName(PageSession.getInstance()), info.spm)
                event.a("msgid", item.msg_id)
                val extra = item.local_extra
                if (extra != null) {
                    val extraMap = extra.extraMap
                    if (extraMap != null && !extraMap.isEmpty()) event.a(extra.extraMap)
                }
                o_2.b_3.a().a(event.a())
                UrlRouter.route(item.url)
            }
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        uiHandlerChain.addHandler(this)
    }

    override fun createContentModel(): ContentModelBase<ContentEntity> {
        val spm = SpmConfig.buildSpmWith(mSpmB, "list")
        val statInfo = PageStatInfo(mPage, "user", spm)
        return MessageContentModel(mMsgType, statInfo)
    }

    override fun createPageInfo(): PageStatInfo {
        val spm = SpmConfig.buildSpm(mSpmB)
        return PageStatInfo(mPage, "user", spm)
    }

    override fun getDefaultChannelId(): String {
        return mMsgType.toString()
    }
}
