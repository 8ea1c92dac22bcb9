/*
 * Feed card that plays an Article's video. onCreate inflates card_video, onBind gives the entity's
 * Article to the videoContainer of the binding, and a click tells that container to load play
 * data. mBinding is assigned only in onCreate.
 */
package com.garrovan.business.feed.card.video

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import app.card.BaseCardView
import app.card.HolderMarker
import com.uc.alibuy.feedbase.model.ContentEntity
import app.databinding2.VideoPlayContainerBinding
import com.garrovan.id.R
import com.garrovan.model.entity.Article

class VideoCard(context: Context) : BaseCardView(context) {

    lateinit var mBinding: VideoPlayContainerBinding

    override fun onBind(entity: ContentEntity, holder: HolderMarker) {
        super.onBind(entity, holder)
        val container = mBinding.videoContainer
        // Unchecked cast: if bizData is not an Article, this throws ClassCastException.
        val article = entity.bizData as Article
        container.bindArticle(article)
        mBinding.executePendingBindings()
    }

    override fun onClick(view: View) {
        mBinding.videoContainer.loadPlayData()
    }

    override fun onCreate(context: Context) {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.card_video, this, true)
    }


}
