/*
 * Holds display rules for one splash banner: show count, start and end text, display duration and
 * effect. No field has a default, so callers must supply all six.
 */
package com.garrovan.model.entity.splash

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 展示
 */
@Keep
data class DisplaySetting(var banner_id: String?,
                          var show_times: Int,//展示次数
                          var start: String?,//开始时间
                          var end: String?,//结束时间
                          var duration_time: Int,//展示时间
                          var effect_type: Int?//效果
) : Serializable {
    companion object {
        const val serialVersionUID: Long = -892020191011335
    }
}
