/*
 * Describes one video: thumbnail, size, expiry, duration, a preview URL and three quality URLs.
 * Only vid lacks a default, so every construction must pass it, even as null.
 */
package com.garrovan.model.entity

import java.io.Serializable

data class Video(var thumb_url: String? = null,
                var height: Int = 0,
                var width: Int = 0,
                var expire_time: Long = 0,
                var preview_url: String? = null,
                var video_ld_url: String? = null,
                var video_sd_url: String? = null,
                var video_hd_url: String? = null,
                 var vid: String?,
                var duration: Long = 0): Serializable{
    companion object {
        const val serialVersionUID: Long = -4915077174621599403
    }

}
