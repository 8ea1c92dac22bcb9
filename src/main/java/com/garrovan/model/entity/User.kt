/*
 * Serializable user data with three checks over its fields: a non-empty id, and the gender string
 * compared case-insensitively.
 */
package com.garrovan.model.entity

import java.io.Serializable

/** A user as the server sends it: profile fields, counts (interact) and the viewer's relation. */
data class User(
    var id: String? = null,
    var name: String? = null,
    var avatar_url: String? = null,
    var background_url: String? = null,
    var desc: String? = null,
    var gender: String? = null,
    var relation: Int? = null,
    var interact: Interact? = null,
    var auth: Auth? = null,
    var extra: Extra? = null
) : Serializable {
    fun isValid(): Boolean = !id.isNullOrEmpty()

    /**
     * Case-insensitive, so "Male" counts; null or any other value gives false.
     */
    fun isMale(): Boolean = "male".equals(gender, ignoreCase = true)

    /**
     * True only for "male" or "female" in any case; a null or empty gender gives false.
     */
    fun getHasGender(): Boolean = "male".equals(gender, ignoreCase = true) || "female".equals(gender, ignoreCase = true)

    companion object {
        private const val serialVersionUID = 7260435231574851L
    }
}
