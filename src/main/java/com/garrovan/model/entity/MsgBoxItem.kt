/*
 * Describes one message-box entry exchanged with the server: sender, optional comment, titles,
 * body, read status, links, a server extension string and a local-only extra, all serialized
 * through Java Serializable. Companion constants name the status values and second-level sub-type
 * codes.
 */
package com.garrovan.model.entity

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MsgBoxItem(
        // 消息CODE
        var msg_id: String,
        // 2级消息标记
        var msg_sub_type: Int = 0,
        var send_user: User,
        var comment: Comment?,
        var title: String,
        var sub_title: String?,
        // 0未读 1已读
        var status: Int,
        var content: String,

        var icon: String,
        var url: String?,
        var start_time: Long = 0,
        // 扩展字段
        var extra: String? = null,
        // 本地字段
        var local_extra: Extra? = null
) : Serializable {

    /**
     * Constants declared here compile to static fields of the outer class, so serialVersionUID
     * fixes the serialized form's version.
     */
    companion object {
        // 0未读 1已读
        const val STATUS_UNREAD = 0
        const val STATUS_READ = 1

        const val SUB_TYPE_SYSTEM_NOTICE = 21

        const val SUB_TYPE_ACTIVITY_NOTICE = 22

        const val SUB_TYPE_AWARDED_POST = 23
        const val SUB_TYPE_LEVEL_NOTICE = 24

        const val SUB_TYPE_COMMENT = 11
        const val SUB_TYPE_REPLY = 12

        const val SUB_TYPE_LIKE = 13
        const val SUB_TYPE_FOLLOW = 14
        /**
         * 该类为跟服务器交互模型，不支持混淆
         */
        const val serialVersionUID = 917301046283812711L
    }
}
