// Stand-in for the UC CMS resource answer: the data items delivered for one resource code.
package com.uc.component.cms

import androidx.annotation.Keep

@Keep
data class CmsResourceData<T : Any?>(
    var data: List<CmsDataItem<T>>?,
)
