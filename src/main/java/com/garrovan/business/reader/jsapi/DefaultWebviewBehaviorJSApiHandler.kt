/*
 * Serves the JS-bridge calls that control a DefaultWebview. handle first checks that the request's
 * webview is a DefaultWebview, then picks a branch by the lower-cased method name and fills a
 * JSResponse. Most branches pass the call on to a webview method (navigation, reload, title, menu,
 * theme) and only report success. getScreenAttributes instead builds a ScreenStatus from the
 * activity and returns it as the response data. Menu args are parsed with the shared Gson instance
 * into OptionMenu, OptionMenuItem and OptionMenuEvents, so their field names must match the JSON
 * keys.
 */
package com.garrovan.business.reader.jsapi

import androidx.annotation.Keep
import app.jsbridge.api.JsRequest
import app.jsbridge.handler.JsApiHandler
import app.json.GsonHolder
import app.screen.notch.NotchHelper
import app.common.ui.statusbar.ImmersiveStatusBar
import com.garrovan.business.reader.jsbridge.JSResponse
import com.garrovan.business.reader.webview.DefaultWebview
import com.garrovan.id.R
import java.util.Locale

/**
 * implemented JSApi
 * <pre>
 *  xxxx.popWindow() : True
 *  xxxx.getScreenAttributes() : True, data is the [ScreenStatus] json
 *  xxxx.back() : True
 *  xxxx.createToolbarMenu() : True
 *  xxxx.setTitle(title) : True
 *  xxxx.refresh() : True
 *  xxxx.setTheme() : True
 * </pre>
 */
class DefaultWebviewBehaviorJSApiHandler : JsApiHandler() {
    /**
     * json:
     * <pre>
     * {
     *     "isCutout": false | true,
     *     "isImmersive": false | true,
     *     "statusBarHeight": 0(px),
     *     "navigationBarHeight": 0(px, toolbar height)
     * }
     * </pre>
     */
    @Keep
    class ScreenStatus(
        var isCutout: Boolean = false,
        var isImmersive: Boolean = false,
        var statusBarHeight: Int = 0,
        var navigationBarHeight: Int)

    /**
     * js-bridge "createToolbarMenu" args:
     * <pre>
     * {
     *     "items" : [
     *         {
     *             "title" : "",
     *             "id" : ""
     *         }
     *     ],
     *     "events" : {
     *         "onOptionsItemSelected" : ""
     *     }
     * }
     * </pre>
     */
    @Keep
    class OptionMenu {
        /**
         * Holds the callback name the page sends; it stays null when the JSON has no "events" key.
         */
        var events: OptionMenuEvents? = null
        /**
         * Holds the menu entries in the JSON's array order; it is null if "items" is absent.
         */
        var items: Array<OptionMenuItem>? = null
    }

    @Keep
    class OptionMenuItem {
        var title: String? = null
        var id: String? = null
    }

    @Keep
    class OptionMenuEvents {
        /**
         * Holds the page-side handler name for a selected item, copied as given in the JSON.
         */
        var onOptionsItemSelected: String? = null
    }

    override fun handle(request: JsRequest): JSResponse {
        val webView = request.webView
        // Every branch below needs DefaultWebview members, so any other webview falls through to
        // the failed response at the end.
        if (webView is DefaultWebview) {
            val response = JSResponse(request)
            // The name is lowered before it is compared, so "setTitle" and "SETTITLE" reach the
            // same branch. A null name goes to else.
            when (request.methodName?.lowercase(Locale.getDefault())) {
                "createtoolbarmenu" -> {
                    // Gson maps the args JSON onto OptionMenu. Missing keys stay null, so
                    // dispatchOptionMenu can receive a menu with null events or items.
                    val menu = GsonHolder.gson.fromJson(
                        request.args,
                        OptionMenu::class.java
                    )
                    webView.dispatchOptionMenu(menu)
                    response.isSuccess = true
                }
                "back" -> {
                    webView.navigateBack()
                    response.isSuccess = true
                }
                "popwindow" -> {
                    // popWindow does exactly the same as back.
                    webView.navigateBack()
                    response.isSuccess = true
                }
                "settheme" -> {
                    // The theme args are passed on unparsed, together with the method name in its
                    // original case.
                    webView.dispatchJsBehavior(request.methodName, request.args)
                    response.isSuccess = true
                }
                "getscreenattributes" -> {
                    // Success is set before the activity check, so without an activity the call
                    // still succeeds but carries no data.
                    response.isSuccess = true
                    val activity = request.activity
                    if (null != activity) {
                        // For example, on a notched screen in immersive mode the data becomes
                        // {isCutout:true, isImmersive:true, statusBarHeight:<status bar px>,
                        // navigationBarHeight:<toolbar_height px>}. The navigation bar field holds
                        // the toolbar height resource.
                        val screenStatus = ScreenStatus(
                            NotchHelper.hasNotch(activity),
                            webView.isImmersive,
                            ImmersiveStatusBar.getStatusBarHeight(request.activity!!),
                            request.activity!!.resources.getDimensionPixelSize(R.dimen.toolbar_height)
                        )
                        response.data = GsonHolder.gson.toJsonTree(screenStatus)
                    }
                }
                "settitle" -> {
                    // see if have 'title' parameter in request.
                    // dispatch to webview.
                    val contains = request.args?.has("title") == true
                    // A missing title is not an error: the call still succeeds, but no title event
                    // is posted.
                    if (contains) {
                        val title = request.args!!.get("title")
                        webView.postTitleEvent(title.asString)
                    }
                    response.isSuccess = true
                }
                "refresh" -> {
                    webView.reloadPage()
                    response.isSuccess = true
                }
                else -> {
                    // An unknown method name fails with "No such method." and leaves the data
                    // empty.
                    response.isSuccess = false
                    response.errorMessage = "No such method."
                }
            }
            return response
        }
        // This is reached only when the webview is not a DefaultWebview; the message includes the
        // requested method name.
        return JSResponse(request).apply {
            isSuccess = false
            errorMessage = "Method ${request.methodName} can just call in Class<? extends DefaultWebview>"
        }
    }
}
