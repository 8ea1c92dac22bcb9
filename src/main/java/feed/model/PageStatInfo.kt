/*
 * Holds page statistics fields and flattens them into an insertion-ordered string map.
 */
package feed.model

import java.io.Serializable

data class PageStatInfo(
    val page: String,
    val ev_ct: String,
    val spm: String,
    val extra: Map<String, String>? = null
): Serializable {

    companion object {
        const val serialVersionUID: Long = 534112940089L

        const val KEY_SPM = "spm"
        const val KEY_CATEGORY = "ev_ct"
        const val KEY_PAGE = "_field_page"
    }

    fun toMap(): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        map.put(KEY_SPM, spm)
        map.put(KEY_CATEGORY, ev_ct)
        map.put(KEY_PAGE, page)
        // Extra entries are added last, so an extra key equal to "spm", "ev_ct" or "_field_page"
        // replaces the fixed value.
        if (!extra.isNullOrEmpty()) {
            map.putAll(extra)
        }
        return map
    }
}
