/*
 * View model for a topic card. It reads both format strings from resources once, when it is
 * constructed. bindEntity casts bizData to Topic, then fills the title, the first image, and the
 * follow and view count texts.
 */
package app.topic.card

import app.format.CountFormatter
import app.util.SystemUtil
import com.garrovan.id.R
import com.garrovan.model.entity.Image
import com.garrovan.model.entity.Topic
import com.uc.alibuy.feedbase.model.ContentEntity
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

class TopicCard2 : ViewModel() {
    var topic: Topic? = null
    val image = ObservableField<Image>()
    val followText = ObservableField<String>()
    val viewsText = ObservableField<String>()
    val title = ObservableField<String>()
    val followTextFormat: String = SystemUtil.getAppContext().getString(R.string.topic_card_follow_text_format)
    val viewsTextFormat: String = SystemUtil.getAppContext().getString(R.string.topic_card_views_text_format)

    fun bindEntity(entity: ContentEntity) {
        topic = entity.bizData as Topic
        title.set(topic!!.title)
        val images = topic!!.images
        // A null or empty list leaves image unchanged.
        if (images != null && images.isNotEmpty()) {
            image.set(images[0])
        }
        val topicInteract = topic!!.interact
        // Without interact data both texts stay unchanged. fav_count is widened to Long for the
        // formatter, while view_count is passed as it is.
        if (topicInteract != null) {
            val fav = topicInteract.fav_count
            val views = topicInteract.view_count
            followText.set(String.format(followTextFormat, CountFormatter.format(fav.toLong())))
            viewsText.set(String.format(viewsTextFormat, CountFormatter.format(views)))
        }
    }
}
