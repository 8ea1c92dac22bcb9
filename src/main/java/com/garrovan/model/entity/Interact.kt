/*
 * Carries counts and status flags for interactions with a work and its author: likes, views,
 * favorites, follows, posts, fans and comments, plus a comment reference id.
 */
package com.garrovan.model.entity

import java.io.Serializable

/**
 * Every numeric field defaults to -1, which stays distinct from a real zero count and from
 * STATUS_UNLIKE.
 */
data class Interact(
        //作品被赞总数
        var like_count: Long = -1L,
        //播放数
        var view_count: Long = -1L,
        //用户对当前作品赞状态，1-已赞，0-未赞
        var like_status: Int = -1,
        //作品被收藏总数
        var fav_count: Int = -1,
        //收藏状态
        var fav_status: Int = -1,
        //用户关注的人总数
        var follow_count: Long = -1L,
        //用户对被查看人关注状态，1-已关注，0-未关注
        var follow_status: Int = -1,
        //用户作品总数
        var post_count: Int = -1,
        //用户粉丝总数
        var fans_count: Long = -1L,
        //评论总数
        var comment_count: Int = -1,
            var comment_ref_id: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = -6923825901842090591L
        /**
         * Values for like_status as described on that field; the -1 default is neither.
         */
        const val STATUS_UNLIKE = 0
        const val STATUS_LIKE = 1
    }

    override fun toString(): String {
        return "Interact(like_count=$like_count, view_count=$view_count, like_status=$like_status, " +
                "fav_count=$fav_count, fav_status=$fav_status, follow_count=$follow_count, follow_status=$follow_status" +
                ", post_count=$post_count, fans_count=$fans_count, comment_count=$comment_count, comment_ref_id=$comment_ref_id)"
    }
}
