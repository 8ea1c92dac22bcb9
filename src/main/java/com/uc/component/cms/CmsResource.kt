package com.uc.component.cms

import androidx.annotation.Keep
import com.google.gson.JsonElement

/**
 * Pairs a resource code with its JSON content held as a JsonElement.
 */
@Keep
data class CmsResource(
    var resCode: String,
    var jsonContent: JsonElement,
)
