/*
 * Serializable holder of two integer authorization flags, both defaulting to 0.
 */
package com.garrovan.model.entity

import java.io.Serializable

data class Auth(
    var share_auth: Int = 0, // 0
    var data_auth: Int = 0,  // 0
): Serializable {
    companion object{
        const val serialVersionUID: Long = 436234634623346
    }
}
