/*
 * Serializable record of site, name and icon strings, each nullable and defaulting to null.
 */
package com.garrovan.model.entity

import java.io.Serializable

data class SeedInfo(
    var site: String? = null,
    var name: String? = null,
    var icon: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 97879382297L
    }
}
