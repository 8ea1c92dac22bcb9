/*
 * Serves device calls from web pages over the JS bridge: network state, the clipboard, app
 * settings and a small key-value storage. handle lowercases the method name and dispatches on it.
 * Arguments are JSON that Gson parses into lists, maps or StorageEvent objects, and results go
 * back as Gson JSON trees. Session storage is a map held by this handler instance, while settings
 * and other storage go through KvStore.
 */
package com.uc.alibuy.business.reader.jsapi

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import app.config.ConfigReader
import app.json.GsonHolder
import androidx.annotation.Keep
import app.prefs.KvStore
import app.jsbridge.handler.JsApiHandler
import app.jsbridge.api.JsRequest
import app.network.NetworkChangeReceiver
import app.network.NetworkInfo2
import com.google.gson.reflect.TypeToken
import com.garrovan.business.reader.jsbridge.JSResponse

class DeviceJSApiHandler : JsApiHandler() {

    /**
     * A TypeToken subclass lets Gson keep the generic type ArrayList<String> when it parses
     * keyNameList.
     */
    private class StringListTypeToken : TypeToken<ArrayList<String>>() {}

    private class StringMapTypeToken : TypeToken<HashMap<String, String>>() {}

    @Keep
    class StorageEvent {
        /**
         * Transient keeps Gson from reading this field, so request JSON cannot change the prefix
         * that persistent storage names get in KvStore.
         */
        @Transient
        internal val SETTING_PREFIX = "5F63BBCA314E0AD79FAD033E5EB17D34"

        internal var name: String? = null
        internal var type: String? = null // "session"：存内存，不是存本地
        internal var value: String? = null
    }

    @Keep
    class StorageResult(internal var value: String) {}

    @Keep
    class ClipboardResult(internal var value: String) {}

    /**
     * Holds items whose type is session. It lives only as long as this handler instance and is
     * never written to KvStore.
     */
    private val sessionStorage = HashMap<String, String>()

    override fun handle(request: JsRequest): JSResponse {
        val response = JSResponse(request)

        when (request.methodName?.lowercase()) {
            "getnetworktype" -> {
                val connectivityManager =
                    request.webView!!.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connectivityManager.getActiveNetworkInfo()
                val networkState: NetworkInfo2 = NetworkChangeReceiver.create(networkInfo)
                response.setData(GsonHolder.gson.toJsonTree(networkState))
                response.setSuccess(true)
            }

            "clipboard.get" -> {
                // Success is set before reading, so an empty clipboard still succeeds and returns
                // value "".
                response.setSuccess(true)
                val clipboard =
                    request.activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val result = ClipboardResult(clipboard.getPrimaryClip()
                    ?.getItemAt(0)?.getText()?.toString() ?: "")
                response.setData(GsonHolder.gson.toJsonTree(result))
            }

            "clipboard.put" -> {
                // A missing value argument is not an error: the call still succeeds and the
                // clipboard is left unchanged.
                response.setSuccess(true)
                val v = request.args!!.get("value")
                if (v != null) {
                    val clipboard =
                        request.activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Label", v.asString)
                    clipboard.setPrimaryClip(clip)
                }
            }

            "settings.setitems" -> {
                response.setSuccess(true)
                val keyValueJson = request.args!!.get("keyValuePair")
                if (keyValueJson != null) {
                    val keyValuePair: HashMap<String, String>? =
                        GsonHolder.gson.fromJson(keyValueJson, StringMapTypeToken().getType())
                    if (keyValuePair != null) {
                        for ((key, value) in keyValuePair) {
                            // Each key is written in its own try, so a failing put is ignored and
                            // the rest of the map is still stored.
                            try {
                                KvStore.putString(key, value)
                            } catch (e: Throwable) {
                            }
                        }
                    }
                }
            }

            "settings.getitems" -> {
                response.setSuccess(true)
                // Maps each requested name to its value. It stays empty when keyNameList is
                // missing or parses to null, and the call still succeeds.
                val readArray = HashMap<String?, String?>()
                val keyNameJson = request.args!!.get("keyNameList")
                if (keyNameJson != null) {
                    val keyNameList: ArrayList<String>? =
                        GsonHolder.gson.fromJson(keyNameJson, StringListTypeToken().getType())
                    if (keyNameList != null) {
                        for (k in keyNameList) {
                            try {
                                readArray[k] = KvStore.get(k)
                                // A null or empty stored value falls back to ConfigReader. If
                                // either read throws, that key gets "".
                                if (readArray[k].isNullOrEmpty()) {
                                    readArray[k] = ConfigReader.read(k)
                                }
                            } catch (e: Throwable) {
                                readArray[k] = ""
                            }
                        }
                    }
                }
                response.setData(GsonHolder.gson.toJsonTree(readArray))
            }

            "storage.setitem" -> {
                response.setSuccess(true)
                // Example: {"name":"font","type":"session","value":"16"} puts font=16 in
                // sessionStorage. The same JSON without type stores "16" in KvStore under
                // SETTING_PREFIX + "font". A null value is stored as "".
                val event =
                    GsonHolder.gson.fromJson(request.args, StorageEvent::class.java)
                if (event != null && event.name != null) {
                    // type is compared ignoring case, so SESSION also picks the in-memory map. Any
                    // other or missing type means persistent storage.
                    if (!event.type.isNullOrEmpty() && "session".equals(
                            event.type,
                            ignoreCase = true
                        )
                    ) {
                        sessionStorage[event.name!!] = event.value ?: ""
                    } else {
                        KvStore.putString(
                            event.SETTING_PREFIX + event.name,
                            event.value ?: ""
                        )
                    }
                }
            }

            "storage.removeitem" -> {
                response.setSuccess(true)
                val event =
                    GsonHolder.gson.fromJson(request.args, StorageEvent::class.java)
                if (event != null && event.name != null) {
                    if (!event.type.isNullOrEmpty() && "session".equals(
                            event.type,
                            ignoreCase = true
                        )
                    ) {
                        sessionStorage.remove(event.name!!)
                    } else {
                        // Persistent removal writes "" instead of deleting the key.
                        // storage.getitem reads that the same as a missing key, because its
                        // default is also "".
                        KvStore.putString(
                            event.SETTING_PREFIX + event.name,
                            ""
                        )
                    }
                }
            }

            "storage.getitem" -> {
                response.setSuccess(true)
                val event =
                    GsonHolder.gson.fromJson(request.args, StorageEvent::class.java)
                // A missing name answers "" instead of failing. A null type does not equal
                // session, so that read goes to KvStore.
                if (event == null || event.name == null) {
                    response.setData(GsonHolder.gson.toJsonTree(StorageResult("")))
                } else if ("session".equals(event.type, ignoreCase = true)) {
                    val result = StorageResult(sessionStorage[event.name] ?: "")
                    response.setData(GsonHolder.gson.toJsonTree(result))
                } else {
                    val result = StorageResult(
                        KvStore.getString(
                            event.SETTING_PREFIX + event.name!!,
                            ""
                        )
                    )
                    response.setData(GsonHolder.gson.toJsonTree(result))
                }
            }

            else -> {
                response.setSuccess(false)
                response.setErrorMessage("No such method.")
            }
        }

        return response
    }
}
