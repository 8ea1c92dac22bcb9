/*
 * Serializable comment record holding its text, comment id, item id and an optional original
 * comment.
 */
package com.garrovan.model.entity

import java.io.Serializable

data class Comment(
    var comment: String,// 评论内容
    var comment_id: String,  //评论id
    var item_id: String,
    var original_comment: String? = null,
) : Serializable {
    companion object {
        const val serialVersionUID: Long = 534112947344504072
    }
}
