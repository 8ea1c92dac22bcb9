/*
 * Model of one CMS data entry whose generic items list may be null.
 */
package com.uc.component.cms

import androidx.annotation.Keep

@Keep
data class CmsDataItem<T : Any?>(
    var data_id: String,
    var data_type: String,
    var items: List<T>?,
    var app_key: String,
    var cms_evt: String,
)
