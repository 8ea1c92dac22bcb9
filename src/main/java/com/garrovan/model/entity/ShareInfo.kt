/*
 * Serializable share payload of title, image, url and content; every field defaults to null, so
 * ShareInfo() needs no arguments.
 */
package com.garrovan.model.entity

import java.io.Serializable

data class ShareInfo (
    var title: String? = null,     // 标题
    var img: String? = null,       // 图片
    var url: String? = null,
    var content: String? = null   // 详细介绍内容
) : Serializable {

    companion object {
        private const val serialVersionUID = 998988722297L
    }

}
