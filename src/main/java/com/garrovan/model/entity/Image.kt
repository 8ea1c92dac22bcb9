/*
 * Holds an image URL and its height and width, which default to 0; Serializable with a fixed
 * version id.
 */
package com.garrovan.model.entity

import java.io.Serializable

data class Image(
    var url: String,
    var height: Int = 0,
    var width: Int = 0
) : Serializable {
    companion object {
        private const val serialVersionUID = 3243727468044458073L
    }

    override fun toString(): String {
        return "Image(url='$url', height=$height, width=$width)"
    }
}
