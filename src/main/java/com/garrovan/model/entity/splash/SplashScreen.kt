/*
 * Describes one splash-screen item: its time window, target URL, shown count, display rules,
 * images and title. Equality and hashing use only item_id, so items sharing an id count as one in
 * sets and maps even when other fields differ.
 */
package com.garrovan.model.entity.splash

import androidx.annotation.Keep
import com.garrovan.model.entity.Image
import java.io.Serializable

@Keep
data class SplashScreen(var item_id: String?,
                        var start_time: Long,//开始时间
                        var end_time: Long,//结束时间
                        var action_url: String?,
                        var has_show_times: Int,
                        var display_setting: DisplaySetting?,
                        var images: List<Image>?,
                        var title: String?) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SplashScreen

        if (item_id != other.item_id) return false
        return true
    }

    override fun hashCode(): Int {
        // A null item_id hashes to 0, matching equals, which treats two null ids as equal.
        return item_id?.hashCode() ?: 0
    }

    /**
     * Leaves out action_url, has_show_times and title.
     */
    override fun toString(): String {
        return "SplashScreen(item_id=$item_id," +
                " start_time=$start_time, end_time=$end_time," +
                " display_setting=$display_setting, images=$images)"
    }

    companion object {
        const val serialVersionUID: Long = -89202019101122
    }
}
