package com.garrovan.model.entity

import java.io.Serializable

/**
 * A topic (data_type 4) as the server sends it in feeds, topic lists and the topic page.
 */
data class Topic(var id: String = "",
                 var title: String? = null,
                 var item_type: Int = 0,
                 var style_type: Int = 0,
                 var publish_time: Long = 0,
                 var action_url: String? = null,
                 var images: List<Image>? = null,
                 var interact: Interact? = null,
                 var extra: Extra? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 4L
    }
}
