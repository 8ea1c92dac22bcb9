/*
 * Shows a feed card for one Topic. onCreate inflates CardTopicBinding and attaches a TopicCard2
 * view model to it. onBind passes each ContentEntity to that view model and logs an exposure, and
 * onClick routes to the topic home page using the topic id. Both lateinit fields are assigned only
 * in onCreate, so they must be set before onBind or onClick use them.
 */
package com.garrovan.business.feed.card.topic

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import app.card.BaseCardView
import app.card.HolderMarker
import com.uc.alibuy.feedbase.model.ContentEntity
import app.router.UrlRouter
import app.analytics.Analytics
import app.databinding2.CardTopicBinding
import app.topic.card.TopicCard2
import com.garrovan.model.entity.Topic

class TopicCard(context: Context) : BaseCardView(context) {

    lateinit var mBinding: CardTopicBinding
    lateinit var mViewModel: TopicCard2

    override fun onBind(entity: ContentEntity, holder: HolderMarker) {
        super.onBind(entity, holder)
        mViewModel.bindEntity(entity)
        statExpo(entity)
        // Applies the pending binding changes now, so a recycled card shows the new entity and not
        // the previous one.
        mBinding.executePendingBindings()
    }

    override fun onClick(view: View) {
        // If the view model holds no topic, the click does nothing: no routing and no click
        // tracking.
        val topic: Topic = mViewModel.topic ?: return
        val postcard = ARouter.getInstance()
            .build("/topic/home")
            .withString("tid", topic.id)
        UrlRouter.open(postcard, null)
        Analytics.trackClick("topic", topic)
    }

    override fun onCreate(context: Context) {
        mBinding = CardTopicBinding.inflate(LayoutInflater.from(context), this, true)
        mViewModel = TopicCard2()
        mBinding.setViewModel(mViewModel)
    }

    private fun statExpo(entity: ContentEntity) {
        // Unchecked cast: if bizData is not a Topic, this throws ClassCastException.
        val topic = entity.bizData as Topic
        Analytics.trackExposure(this, "topic", topic.id, topic)
    }
}
