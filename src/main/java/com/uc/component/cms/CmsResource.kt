package com.uc.component.cms

import app.annotation.KeepClass
import app.json.JsValue

/**
 * Pairs a resource code with its JSON content held as a JsValue.
 */
@KeepClass
data class CmsResource(
    var resCode: String,
    var jsonContent: JsValue,
)
