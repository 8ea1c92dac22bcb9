/*
 * Serializable store summary: nullable name and url, a count defaulting to zero, and optional
 * Extra.
 */
package com.garrovan.model.entity

import java.io.Serializable

data class StoreInfo(
    var name: String? = null,
    var url: String? = null,
    var count: Long = 0L,
    var extra: Extra? = null
) : Serializable {

    companion object {
        private const val serialVersionUID = -68671599403L
    }
}
