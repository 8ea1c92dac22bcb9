/*
 * Response fields, each nullable; res_list maps string keys to unparsed Gson JsonElement values.
 */
package com.uc.component.cms

import android.util.ArrayMap
import androidx.annotation.Keep
import com.google.gson.JsonElement

@Keep
data class CmsProtocolResponse(
    var ab_id: String?,
    var ETag: String?,
    var res_list: ArrayMap<String, JsonElement>?,
)
