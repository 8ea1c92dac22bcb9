/*
 * Gson type token that reads a JSON object into an ArrayMap of string keys and values.
 */
package com.garrovan.business.reader.jsapi

import android.util.ArrayMap
import com.google.gson.reflect.TypeToken

class ArgsMapTypeToken : TypeToken<ArrayMap<String, String>>()
