/*
 * Shows one topic in the selection list through a data-bound TopicCardViewModel. onCreate inflates
 * the binding and attaches the view model, and onBind loads the entity, records an exposure and
 * flushes the binding. A click tracks the topic and sends event 2212159, with the bound entity
 * under key 2001, to the card's UI event handler.
 */
package com.garrovan.business.topic.select

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.analytics.Analytics
import app.card.BaseCardView
import app.card.HolderMarker
import app.databinding2.CardSelectTopicBinding
import app.event.EventParams
import app.topic.card2.TopicCardViewModel
import com.uc.alibuy.feedbase.model.ContentEntity
import com.garrovan.model.entity.Topic

class SelectTopicCard(context: Context) : BaseCardView(context) {

    private lateinit var mBinding: CardSelectTopicBinding
    private lateinit var mViewModel: TopicCardViewModel

    override fun onCreate(context: Context) {
        mBinding = CardSelectTopicBinding.inflate(LayoutInflater.from(context), this, true)
        mViewModel = TopicCardViewModel()
        mBinding.setViewModel(mViewModel)
    }

    override fun onBind(entity: ContentEntity, viewHolder: HolderMarker) {
        super.onBind(entity, viewHolder)
        mViewModel.bind(entity)
        statExpo(entity)
        mBinding.executePendingBindings()
    }

    override fun onClick(v: View) {
        mViewModel.topic?.let {
            Analytics.trackClick("topic", it)
            val params = EventParams.obtain()
            params.put(2001, this.mContentEntity)
            mUiEventHandler?.handle(2212159, params, null)
        }
    }

    private fun statExpo(entity: ContentEntity) {
        // Assumes bizData is a Topic; any other type throws a ClassCastException here.
        val topic = entity.bizData as Topic
        Analytics.trackExposure(this, "topic", topic.id, topic)
    }
}
