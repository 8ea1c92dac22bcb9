/*
 * Card state for a topic, exposed as observable fields for data binding. bind reads a Topic from
 * the entity's bizData and fills the title, first image, formatted follow and view counts and
 * liked state. Format strings are read from app resources once, when the ViewModel is constructed.
 */
package app.topic.card2

import androidx.databinding.ObservableBoolean
import app.format.CountFormatter
import app.util.SystemUtil
import com.uc.alibuy.feedbase.model.ContentEntity
import com.garrovan.id.R
import com.garrovan.model.entity.Image
import com.garrovan.model.entity.Topic
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

class TopicCardViewModel : ViewModel() {

    val images = ObservableField<Image>()
    val followText = ObservableField<String>()
    val viewsText = ObservableField<String>()
    val title = ObservableField<String>()
    val liked = ObservableBoolean()

    var topic: Topic? = null
        private set

    private val followTextFormat = SystemUtil.appContext.getString(R.string.topic_card_follow_text_format)
    private val viewsTextFormat = SystemUtil.appContext.getString(R.string.topic_card_views_text_format)

    /**
     * A bizData that is not a Topic throws ClassCastException. Fields are only ever set, so an
     * empty image list or a null interact keeps values from an earlier bind.
     */
    fun bind(entity: ContentEntity) {
        val topic = entity.bizData as Topic
        this.topic = topic

        title.set(topic.title)

        if (topic.images?.isNotEmpty() == true) {
            images.set(topic.images!![0])
        }

        val interact = topic.interact
        if (interact != null) {
            val followCount = interact.fav_count
            val viewsCount = interact.view_count
            // fav_count is widened to Long before formatting, while view_count is passed as it is.
            followText.set(String.format(followTextFormat, CountFormatter.format(followCount.toLong())))
            viewsText.set(String.format(viewsTextFormat, CountFormatter.format(viewsCount)))
        }

        // Only a keepType of exactly 1 counts as liked.
        liked.set(entity.keepType == 1)
    }

}
