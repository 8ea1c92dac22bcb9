/*
 * Property delegate that reads and writes one KvStore key on each access, with no caching.
 */
package com.tordania.common.preference

import app.prefs.KvStore
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A String or Long property kept in KvStore under key; default when nothing is stored. */
class PreferenceProperty<T>(private val key: String, private val default: T) : ReadWriteProperty<Any, T> {
    /**
     * The stored type is chosen by the default's runtime type, so T must be Long or String; any
     * other default fails the String cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any, property: KProperty<*>): T = when (default) {
        is Long -> KvStore.companion.getLong(key, default) as T
        else -> KvStore.companion.getString(key, default as String) as T
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        when (value) {
            is Long -> KvStore.companion.putLong(key, value)
            else -> KvStore.companion.putString(key, value as String)
        }
    }
}
