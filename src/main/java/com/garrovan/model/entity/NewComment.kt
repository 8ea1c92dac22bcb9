/*
 * Serializable comment on an item, carrying author details, text, title, like count and status,
 * rating, images and creation time; every constructor argument is required.
 */
package com.garrovan.model.entity

import java.io.Serializable

data class NewComment(
        var item_id: String,
        var comment_id: String,
        var user_id: String,
        var user_name: String,
        var user_image: String,
        var message: String,
        var title: String,
        var like: Long,
        var like_status: Int,
        var rating: String,
        var images: List<Image>,
        var create_time: Long
) : Serializable {
    companion object {
        const val serialVersionUID = 97583423339897L
    }
}
