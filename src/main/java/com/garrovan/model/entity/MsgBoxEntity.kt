/*
 * Holds a list of message box items with a next_time value; Serializable, and @Keep stops
 * shrinking tools from removing or renaming it.
 */
package com.garrovan.model.entity

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MsgBoxEntity(
        var next_time: Long = 0L,
        var msgs: MutableList<MsgBoxItem> = mutableListOf()
) : Serializable {
    companion object {
        private const val serialVersionUID = 977634634539897L
    }

    override fun toString(): String {
        return "MsgBoxEntity(next_time=$next_time, msgs=$msgs)"
    }
}
