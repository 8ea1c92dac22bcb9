package com.uc.component.cms

import android.util.ArrayMap
import app.annotation.KeepClass
import app.json.JsValue

/**
 * Every field is nullable; res_list maps each string key to a JSON value.
 */
@KeepClass
data class CmsProtocolResponse(
    var ab_id: String?,
    var ETag: String?,
    var res_list: ArrayMap<String, JsValue>?,
)
