/*
 * Serializable search suggestion holding nullable word, id and reco_id strings plus a required
 * integer type.
 */
package com.garrovan.model.entity

import java.io.Serializable

data class SearchSuggestItem (
    var word: String? = null,
    var id: String? = null,
    var reco_id: String? = null,
    var type: Int
) : Serializable {
    companion object {
        private const val serialVersionUID = 534132347833L
    }
}
