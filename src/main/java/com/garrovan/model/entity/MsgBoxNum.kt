/*
 * Serializable count of messages for one message type, both fields defaulting to zero.
 */
package com.garrovan.model.entity

import java.io.Serializable

data class MsgBoxNum(
        var msg_type: Int = 0,
        var total_count: Int = 0
) : Serializable {
    companion object {
        const val serialVersionUID = -7562112938017153759L
    }
}
