/*
 * Relays a bottom-sheet context menu's outcome to the requesting web view, using the callback
 * names carried in the parsed menu data.
 */
package com.garrovan.business.reader.jsapi

import com.garrovan.dialog.BottomSheetContextMenuDialog
import app.core.base.web.WebViewRegistry
import app.jsbridge.api.JsRequest

class ContextMenuCallback(
    val data: UIBehaviorJSApiHandler.ContextMenuData,
    val request: JsRequest
) : BottomSheetContextMenuDialog.OnItemSelectListener {
    override fun onItemSelect(index: Int) {
        // Selecting index 2 sends {"itemIndex":2}. Both methods need the request's webView and the
        // menu's events to be non-null, or the !! throws.
        WebViewRegistry.send(
            request.webView!!, data.events!!.onSelect,
            """{"itemIndex":$index}"""
        )
    }

    override fun onCancel() {
        WebViewRegistry.send(request.webView!!, data.events!!.onCancel, null)
    }
}
