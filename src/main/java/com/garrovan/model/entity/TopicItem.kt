/*
 * Carries one topic entry's id, title, type codes, publish time and click target; every field has
 * a default, so it can be built empty.
 */
package com.garrovan.model.entity

import java.io.Serializable

data class TopicItem(var id: String = "",
                //ID
                var title: String? = null,
                //标题
                var item_type: Int = 0,
                //条目类型
                var style_type: Int = 0,
                var publish_time: Long = 0,
                //发布时间
                var action_url: String? = null//点击跳转后的地址
): Serializable{
    companion object {
        const val serialVersionUID: Long = -9596432090591
    }
}
