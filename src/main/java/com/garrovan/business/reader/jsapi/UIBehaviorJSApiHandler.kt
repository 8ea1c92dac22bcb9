/*
 * Dispatches JS bridge calls by method name, compared case-insensitively, to native UI: toasts, a
 * bottom-sheet context menu, confirm dialogs and a native text input. Context menu and dialog
 * arguments are parsed with Gson into the inner data classes. Their event fields name JS callbacks
 * that ContextMenuCallback or DialogEventHandler fire later. Text inputs are created and
 * registered by id in instancesById, and activeInput marks the one whose dialog was opened last.
 * dispatchInputEvent writes typed text back into that input and notifies its web view. Handled
 * calls report success, while an unknown method or an unknown id on show returns a failed
 * response.
 */
package com.garrovan.business.reader.jsapi

import android.view.Gravity
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.garrovan.business.reader.jsbridge.JSResponse
import com.garrovan.dialog.BottomSheetContextMenuDialog
import com.garrovan.dialog.SimpleContentDialog
import com.garrovan.dialog.VerticleButtonDialog
import app.core.base.web.WebViewRegistry
import app.jsbridge.dialog.DialogEventHandler
import app.jsbridge.api.JsRequest
import ui.inputdialog.InputDialog2
import app.util.ToastHelper
import app.json.GsonHolder
import app.jsbridge.handler.JsApiHandler
import androidx.annotation.Keep
import java.lang.ref.WeakReference

class UIBehaviorJSApiHandler : JsApiHandler() {
    /**
     * The key is the id JS supplies at create, so a repeat create with the same id replaces the
     * earlier entry. Entries leave only through destroy.
     */
    val instancesById = hashMapOf<String?, WebviewInputInstance>()
    /**
     * This is the target of dispatchInputEvent, set by create and show. Destroy does not clear it,
     * so events can still reach an instance after it leaves the map.
     */
    var activeInput: WebviewInputInstance? = null

    override fun handleRequest(request: JsRequest): JSResponse {
        val response = JSResponse(request)
        if ("toast".equals(request.methodName, true)) {
            val text = request.args!!["message"].asString
            val time: Int = request.args!!["duration"].asInt
            // A duration of 3 or more passes 1 and anything shorter passes 0, so duration 5 gives
            // 1 and duration 2 gives 0.
            ToastHelper.show(
                request.webView!!.context,
                text,
                if (time >= 3) 1 else 0
            )
        } else if ("contextMenu".equals(request.methodName, true)) {
            val data = GsonHolder.gson.fromJson(
                request.args!!, ContextMenuData::class.java
            )
            // An absent or empty items array shows nothing, yet the call still reports success.
            if (data.items != null && data.items!!.size > 0) {
                BottomSheetContextMenuDialog(
                    request.webView!!.context,
                    data.items,
                    ContextMenuCallback(data, request)
                )
                    .show()
            }
        } else if ("showDialog".equals(request.methodName, true)) {
            val data = GsonHolder.gson.fromJson(
                request.args!!, DialogData::class.java
            )
            // Only this exact type string selects the three-button layout. Any other or missing
            // type falls back to SimpleContentDialog, which is not given middleBtn.
            if (data.type == "dialogTypeVertical") {
                var dialog = VerticleButtonDialog.newInstance(
                    data.title,
                    data.desc,
                    data.confirmBtn,
                    data.cancelBtn,
                    data.middleBtn,
                    0, true, 80, 17
                )
                dialog.setCallback(DialogEventHandler(data, request))
                // The cast requires the web view's context to be a FragmentActivity.
                dialog.showDefault(
                    (request.webView!!.context as FragmentActivity)
                        .supportFragmentManager
                )
            } else {
                var dialog = SimpleContentDialog.Companion.newInstance(
                    data.title, data.desc, data.confirmBtn, data.cancelBtn,
                    true, Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                )
                dialog.setCallback(DialogEventHandler(data, request))
                dialog.showDefault(
                    (request.webView!!.context as FragmentActivity)
                        .supportFragmentManager
                )
            }
        } else {
            if ("nativeTextInput.create".equals(request.methodName, true)) {
                val wv = request.webView!!
                // Gson fills id, config, events, value and placeholder. webView is @Transient, so
                // it is never read from JSON and is attached here as a weak reference.
                val input = GsonHolder.gson.fromJson(
                    request.args!!, WebviewInputInstance::class.java
                ).also {
                    it.webView = WeakReference(wv)
                }
                instancesById[input.id] = input
                // The new input becomes active before its dialog opens, so the dialog's first
                // events land on it.
                this@UIBehaviorJSApiHandler.activeInput = input
                // The callback does not capture this instance. dispatchInputEvent looks up
                // activeInput when each event fires.
                val dialog = InputDialog2(request.webView!!.context).apply {
                    callback = object : InputDialog2.InputCallback {
                        override fun onInput(what: Int, text: String?, maskHeight: Int) {
                            dispatchInputEvent(what, text, maskHeight)
                        }
                    }
                }
                val text = input.value
                val hint = input.placeholder
                // A null value or placeholder leaves the dialog's text fields as the dialog set
                // them.
                if (text != null) {
                    dialog.currentText.set(text)
                }
                if (hint != null) {
                    dialog.pendingText.set(hint)
                }
                // A missing config or a maxLenth of 0 skips setMaxLength.
                if (input.config != null && input.config!!.maxLenth > 0) {
                    dialog.setMaxLength((input.config)!!.maxLenth)
                }
                dialog.show()
            } else if ("nativeTextInput.show".equals(request.methodName, true)) {
                val jsInstanceId = request.args!!["id"].asString
                // An id that was never created or was already destroyed is reported as a failure.
                val instance = instancesById[jsInstanceId]
                if (instance == null) {
                    response.success = false
                    response.errorMessage = "No such input."
                    return response
                }
                // Switching activeInput also redirects later events from any dialog opened earlier
                // to this instance.
                activeInput = instance
                val dialog = InputDialog2(request.webView!!.context).apply {
                    callback = object : InputDialog2.InputCallback {
                        override fun onInput(what: Int, text: String?, maskHeight: Int) {
                            dispatchInputEvent(what, text, maskHeight)
                        }
                    }
                }
                // dispatchInputEvent stores each typed text in value, so reopening shows the last
                // text typed.
                val text = activeInput!!.value
                val hint = activeInput!!.placeholder
                if (text != null) {
                    dialog.currentText.set(text)
                }
                if (hint != null) {
                    dialog.pendingText.set(hint)
                }
                if (activeInput!!.config != null && activeInput!!.config!!.maxLenth > 0) {
                    dialog.setMaxLength((activeInput!!.config)!!.maxLenth)
                }
                dialog.show()
            } else if ("nativeTextInput.hide".equals(request.methodName, true)) {
            } else if ("nativeTextInput.setValue".equals(request.methodName, true)) {
                val jsInstanceId = request.args!!["id"].asString
                val text = request.args!!
                val instance = instancesById[jsInstanceId]
                // An unknown id or an absent value key changes nothing, and the call still reports
                // success.
                if (instance != null && text.has("value")) {
                    instance.value = text["value"].asString
                }
            } else if ("nativeTextInput.destroy".equals(request.methodName, true)) {
                val text = request.args!!["id"].asString
                // Removing an unknown id is a no-op that still succeeds.
                instancesById.remove(text)
            } else {
                response.success = false
                response.errorMessage = "No such method."
                return response
            }
        }
        // This is reached by every handled branch that has not returned early.
        response.success = true
        return response
    }

    /**
     * This is called by the input dialogs' callbacks. activeInput.value is overwritten with the
     * text for any code before the web view is checked. For example, code 3 with text "hi" and
     * maskHeight 120 sends onSubmit with {"value":"hi","maskHeight":120}.
     */
    private fun dispatchInputEvent(what: Int, text: String?, maskHeight: Int) {
        activeInput ?: return
        val wv = activeInput!!.webView
        activeInput!!.value = text
        // If the WebView has been collected, dispatch stops silently, but the value was already
        // stored above.
        val view = wv!!.get()
        view ?: return
        // 1 = shown, 2 = hidden, 3 = submitted
        val event = when (what) {
            1 -> activeInput!!.events?.onShow
            2 -> activeInput!!.events?.onHide
            3 -> activeInput!!.events?.onSubmit
            else -> ""
        }
        WebViewRegistry.send(
            view, event, GsonHolder.gson.toJson(WebviewInputCallbackEvent(activeInput!!.value, maskHeight))
        )
    }

    /**
     * This is serialized as the payload of every input event, carrying the updated text and the
     * mask height the dialog reports.
     */
    @Keep
    inner class WebviewInputCallbackEvent(var value: String?, var maskHeight: Int)

    /**
     * Holds one JS-created input's state across create, show, setValue and input events, with id
     * as its map key.
     */
    @Keep
    class WebviewInputInstance {
        var id: String? = null
        var config: WebviewInputConfig? = null
        var events: WebviewInputEvents? = null
        var value: String? = null
        var placeholder: String? = null

        @Transient
        var webView: WeakReference<WebView?>? = null
    }

    @Keep
    inner class WebviewInputConfig {
        /**
         * A value of zero or less means create and show apply no length limit.
         */
        var maxLenth = 0
    }

    @Keep
    inner class WebviewInputEvents {
        /**
         * dispatchInputEvent picks one of these callback names by code 1, 2 or 3.
         */
        var onShow: String? = null
        var onHide: String? = null
        var onSubmit: String? = null
    }

    /**
     * The whole object goes, with the request, to DialogEventHandler, which handles the button
     * callbacks.
     */
    @Keep
    inner class DialogData {
        var type: String? = null
        var title: String? = null
        var desc: String? = null
        var confirmBtn: String? = null
        var middleBtn: String? = null
        var cancelBtn: String? = null
        var events: DialogEvents? = null
    }

    @Keep
    inner class DialogEvents {
        var onConfirm: String? = null
        var onCancel: String? = null
        var onMiddle: String? = null
    }

    @Keep
    inner class ContextMenuData {
        /**
         * Deserialized straight into the dialog's own item type and handed to it unchanged.
         */
        var items: Array<BottomSheetContextMenuDialog.ContextMenuItem>? = null
        var events: ContextMenuEvents? = null
    }

    @Keep
    inner class ContextMenuEvents {
        /**
         * ContextMenuCallback reads these for selection and dismissal.
         */
        var onSelect: String? = null
        var onCancel: String? = null
    }
}
