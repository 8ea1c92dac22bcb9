/*
 * Holds recommendation fields and extra string pairs, which toMap flattens into one ordered string
 * map.
 */
package com.garrovan.model.entity

import java.io.Serializable

data class Extra(
    var reco_id: String?,
    var reco_type: Int = 0,
    var reco_tm: Long = 0,
    var extraMap: Map<String, String> = HashMap()
) : Serializable {
    companion object {
        const val serialVersionUID = 8366464471277514998L
    }

    fun toMap(): Map<String, String> {
        val argsMap = LinkedHashMap<String, String>()
        argsMap["reco_id"] = reco_id ?: ""
        argsMap["reco_type"] = reco_type.toString()
        argsMap["reco_tm"] = reco_tm.toString()
        // Added last, so a same-named extraMap key overrides a fixed entry; insertion order keeps
        // fixed keys first.
        argsMap.putAll(extraMap)
        return argsMap
    }

}
