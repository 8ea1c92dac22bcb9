/*
 * Turns navigation calls from web pages into ARouter navigations. handle first checks for the two
 * image viewer methods, which open fixed routes built from Gson-parsed data classes. Next come
 * openNativePage and urlRouter, and any other method name is taken as an ARouter path.
 * navigateToRouter copies a JSON object onto the postcard as extras, adds the calling WebView's
 * index from WebViewRegistry, navigates, and starts the result through FragmentLauncher when it is
 * a Fragment.
 */
package com.uc.alibuy.business.reader.jsapi

import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.json.GsonHolder
import androidx.annotation.Keep
import app.jsbridge.handler.JsApiHandler
import app.core.base.web.WebViewRegistry
import app.jsbridge.api.JsRequest
import app.router.UrlRouter
import app.host.FragmentLauncher
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.uc.alibuy.feedbase.model.ContentEntity
import com.garrovan.business.reader.jsbridge.JSResponse
import com.garrovan.business.reader.webview.WebReaderSource
import com.garrovan.model.entity.Article
import com.garrovan.model.entity.Image
import com.garrovan.model.entity.LogParams
import com.garrovan.model.entity.NewComment
import java.io.Serializable

class RouterJSApiHandler : JsApiHandler() {

    @Keep
    class ImageViewerData {
        internal var images: ArrayList<Image>? = null
        internal var index = 0
        internal var events: ImageViewerEvents? = null
    }

    @Keep
    class ImageCommentData {
        internal var comments: ArrayList<NewComment>? = null
        internal var imageIndex = 0
        internal var commentIndex = 0
        internal var type = 1
        internal var logParams: LogParams? = null
        internal var events: ImageViewerEvents? = null
    }

    @Keep
    class ImageViewerEvents {
        internal var onClose: String? = null
        internal var onSlide: String? = null
    }

    override fun handle(request: JsRequest): JSResponse {
        // Set once an image viewer branch has run, so the call answers success and skips the
        // generic routing below.
        var navigationDone = false
        if ("imageViewer".equals(request.methodName, ignoreCase = true)) {
            val data = GsonHolder
                .gson.fromJson(request.args, ImageViewerData::class.java)

            val postcard = ARouter.getInstance().build("/imagereader/open")
                .withInt("index", data.index)
                .withSerializable("images", data.images)

            // Callback names and webview_index are added only when events is present. Without
            // events, the viewer gets just images and index.
            if (data.events != null) {
                postcard.withString(
                    "webview_callback", data.events!!.onClose
                )
                postcard.withString(
                    "webview_callback_2", data.events!!.onSlide
                )
                postcard.withInt(
                    "webview_index", WebViewRegistry.getInstance().indexOf(request.webView!!)
                )
            }

            postcard.navigation()
            navigationDone = true
        } else if ("imageCommentViewer".equals(request.methodName, ignoreCase = true)) {
            val data = GsonHolder
                .gson.fromJson(request.args, ImageCommentData::class.java)
            // An empty or missing comment list skips navigation, yet navigationDone still makes
            // the call report success.
            if (data.comments != null && data.comments!!.isNotEmpty()) {
                val postcard = ARouter.getInstance().build("/imagereader/comment/open")
                    .withInt("index", data.imageIndex)
                    .withInt("comment_index", data.commentIndex)
                    .withInt("image_type", data.type)
                    .withSerializable("image_comments", data.comments)
                    .withParcelable("log_params", data.logParams)

                // Only onClose is forwarded to the comment viewer.
                if (data.events != null) {
                    postcard.withString(
                        "webview_callback", data.events!!.onClose
                    )
                    postcard.withInt(
                        "webview_index", WebViewRegistry.getInstance().indexOf(request.webView!!)
                    )
                }

                postcard.navigation()
            }
            navigationDone = true
        }

        if (navigationDone) {
            val response = JSResponse(request)
            response.setSuccess(true)
            return response
        } else {
            if ("openNativePage".equals(request.methodName, ignoreCase = true)) {
                val route: String
                // The route must come from the router argument. Without it the call fails with
                // parse failed and nothing opens.
                if (request.args!!.has("router")) {
                    route = request.args!!["router"].asString
                } else {
                    val response = JSResponse(request)
                    response.setErrorMessage("Router navigation false : parse failed.")
                    response.setSuccess(false)
                    return response
                }

                // data must be a JSON object and becomes postcard extras. Without it the route
                // opens with only webview_index.
                return if (request.args!!.has("data")) {
                    navigateToRouter(
                        request.webView!!,
                        route, request.args!!["data"]!!.asJsonObject,
                        request
                    )
                } else {
                    navigateToRouter(request.webView!!, route, null, request)
                }
            } else if ("urlRouter".equals(request.methodName, ignoreCase = true)) {
                val response = JSResponse(request)
                if (request.args!!.has("routerUrl")) {
                    val routerUrl = request.args!!["routerUrl"].asString
                    // Success is reported once UrlRouter.route returns. Its outcome is not
                    // checked.
                    UrlRouter.route(routerUrl)
                    response.setSuccess(true)
                } else {
                    response.setErrorMessage("Router navigation false : parse failed.")
                    response.setSuccess(false)
                }
                return response
            } else {
                // Any other method name is used as the route itself, with the whole argument
                // object as parameters. For example, method /feed/detail with {"id":5} opens
                // /feed/detail with id="5".
                return navigateToRouter(
                    request.webView!!,
                    request.methodName!!, request.args, request
                )
            }
        }
    }

    fun navigateToRouter(
        webview: WebView, route: String,
        parameters: JsonObject?, request: JsRequest
    ): JSResponse {
        val postcard = ARouter.getInstance().build(route)
        if (postcard == null) {
            val response = JSResponse(request)
            response.setErrorMessage("Router navigation false : No target matched.")
            response.setSuccess(false)
            return response
        }

        if (parameters != null) {
            for (kv in parameters.entrySet()) {
                val k = kv.key
                val v: JsonElement = kv.value

                // Keys are matched in lower case, so Article and article are both parsed into an
                // Article and added as a Serializable.
                when (k.lowercase()) {
                    "float_bubble" -> postcard.withSerializable(
                        "float_bubble",
                        GsonHolder.gson.fromJson(v, WebReaderSource.FloatBubble::class.java) as Serializable?
                    )

                    "content_entity" -> postcard.withSerializable(
                        "content_entity",
                        GsonHolder.gson.fromJson(v, ContentEntity::class.java) as Serializable?
                    )

                    "article" -> postcard.withSerializable(
                        "article",
                        GsonHolder.gson.fromJson(v, Article::class.java) as Serializable?
                    )

                    else -> if (v is JsonPrimitive) {
                        // Other keys keep their original spelling. A boolean goes in as a boolean
                        // and any other primitive as a string, so 5 becomes "5". Objects, arrays
                        // and JSON null under other keys are skipped.
                        if (v.isBoolean) {
                            postcard.withBoolean(k, v.asBoolean)
                        } else {
                            postcard.withString(k, v.asString)
                        }
                    }
                }
            }
        }

        // JS call native, add webview_index
        postcard.withInt(
            "webview_index", WebViewRegistry.getInstance().indexOf(webview)
        )

        // If the resolved target is a Fragment, it is started through FragmentLauncher with its
        // arguments. In every case this method answers success.
        val instance: Any? = postcard.navigation(webview.context)
        val response = JSResponse(request)
        response.setSuccess(true)
        if (instance is Fragment) {
            FragmentLauncher.startFragment(
                webview.context,
                instance.javaClass, instance.getArguments()
            )
        }
        return response
    }
}
