/*
 * A WebView subclass that sets up its settings and user agent, answers some requests itself,
 * steers navigations to other apps or to an in-app router, and publishes page events through
 * relays. Every constructor wraps the context and calls initWebView. initWebView installs the
 * chrome and web clients and registers the view in WebViewRegistry. Loads are timed through
 * loadStartTimes: loadUrl or shouldOverrideUrl stamp a start time for a URL, and onPageFinished
 * removes it to report the duration. Progress and scroll values are pushed into ObservableInt
 * holders that are attached through the companion. A file-chooser callback stays pending until the
 * host passes the result to onFileChosen.
 */
package com.garrovan.business.reader.webview

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.databinding.ObservableInt
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.util2.AppUtils
import base.net.rx.BaseObserver
import app.prefs.KvStore
import app.router.UrlRouter
import app.core.base.web.WebViewRegistry
import app.cache.url.SuperCacheResourceHandler
import app.reader.report.ErrorViewHolder
import com.google.gson.JsonObject
import h.e.e.map.MapBuilder
import h.g.util.TextUtil
import app.util.ToastHelper
import feed.status.view.TipsController
import com.alibaba.analytics.core.model.LogField
import com.jakewharton.rxrelay2.PublishRelay
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uc.dorrerix.DorreRix
import com.uc.sdk.ulog.LogInternal
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders
import com.garrovan.business.reader.jsapi.DefaultWebviewBehaviorJSApiHandler
import com.garrovan.id.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.InputStream
import java.lang.ref.WeakReference

class DefaultWebview : WebView {
    /**
     * Created in initWebView, so it is non-null after construction; reportPageError and
     * handleClick depend on that through their !! access.
     */
    var errorView: ErrorViewHolder? = null
    /**
     * The only slot for a page's pending file request; an older callback is answered with null
     * before a newer one replaces it, and onFileChosen clears it after delivery.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Attached through the companion's setProgressObservable; while it is null, progress updates
     * go nowhere.
     */
    private var progressObservable: ObservableInt? = null
    private var scrollObservable: ObservableInt? = null
    /**
     * Held weakly so the view does not keep the fragment alive; when it resolves, activities are
     * started from the fragment, so results come back to that fragment.
     */
    var mFragmentRef: WeakReference<Fragment>? = null
    private var goBackListener: GoBackListener? = null
    var optionMenuBehaviorListener: OptionMenuListener? = null
    private var immersive = false
    var jsBehaviorListener: JsBehaviorListener? = null

    /**
     * Last error received, whether it came from the main frame or a sub-resource; the report
     * button sends whatever is stored here.
     */
    var pageError: PageErrorEvent? = null
    /**
     * When true, shouldOverrideUrl swallows every navigation that isRedirect does not classify as
     * a redirect.
     */
    var banPageJump = false
    /**
     * When false, http(s) navigations emit a type 6 PageEvent and return false, so the WebView
     * loads the URL itself instead of using the redirect or router logic.
     */
    var handleOverride = true // 是否自行处理拦截,为false时由app处理.

    /**
     * The three relays can be swapped through the setters near the end; subscribers of a replaced
     * relay receive nothing more.
     */
    private var customEventRelay = PublishRelay.create<CustomViewEvent?>()
    private var pageErrorEventRelay = PublishRelay.create<PageErrorEvent?>()
    private var pageEventRelay = PublishRelay.create<PageEvent?>()
    /**
     * Keyed by the exact URL string. Entries are added in loadUrl and shouldOverrideUrl and
     * removed only when onPageFinished reports the same string, so a URL that never finishes keeps
     * its entry.
     */
    private val loadStartTimes: MutableMap<String, Long> = HashMap()
    /**
     * Makes the first onPageStarted of this view never count as a redirect.
     */
    private var initialPageLoad = true
    /**
     * Debug overlay that collects cache hit and miss lines; it exists only if messageViewEnabled
     * was true when createMessageView ran.
     */
    private var messageView: TextView? = null

    var userAgentAppend: String? = null
        /**
         * 代码中设置 UA 字符串后面的内容
         */
        set(value) {
            field = value

            // Appends to the current UA, which already carries the base suffix from initWebView.
            // Each non-empty assignment appends again: setting "a" and then "b" gives "<ua> a b".
            // A null or empty value is stored but leaves the UA unchanged.
            if (!TextUtils.isEmpty(field)) {
                val ua = String.format("%s %s", settings.userAgentString, field)
                LogInternal.d("webview", "setUserAgentAppend: $ua")
                settings.setUserAgentString(ua)
            }
        }

    /**
     * All four constructors run initWebView after super, so the setup applies however the view is
     * created.
     */
    constructor(context: Context) : super(wrapContext(context)) {
        initWebView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(wrapContext(context), attrs) {
        initWebView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(wrapContext(context), attrs, defStyleAttr) {
        initWebView()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(wrapContext(context), attrs, defStyleAttr, defStyleRes) {
        initWebView()
    }

    fun setGoBackListener(goBackListener: GoBackListener?) {
        this.goBackListener = goBackListener
    }

    fun setImmersive(immersive: Boolean) {
        this.immersive = immersive
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        errorView = ErrorViewHolder(this)
        // Taps on the error view's tips reach handleClick, which handles retry and report.
        errorView!!.listener = object : TipsController.TipsClickListener {
            override fun onClick(v: View) {
                handleClick(v)
            }
        }
        // Adds the overlay only if the companion flag is on at construction time.
        createMessageView()
        webChromeClient = object : WebChromeClient() {
            private var animator: ValueAnimator? = null
            // These flags live in this client instance and are never reset, so the animated climb
            // happens only for the first load of the view.
            var progressFinished = false
            var firstProgress = true

            /**
             * Animate the loading progress.
             *
             * @param startProgress The progress to start the animation from.
             * @param endProgress The progress to finish the animation at.
             * @param animationDuration The duration of the animation.
             */
            fun animateProgress(startProgress: Int, endProgress: Int, animationDuration: Long) {
                // The previous animation is cancelled and its listener removed, so two animators
                // never write interleaved values into progressObservable.
                var a = animator

                if (a != null) {
                    a?.cancel()
                    a?.removeAllUpdateListeners()
                }

                animator = ValueAnimator.ofInt(startProgress, endProgress)
                a = animator
                a?.addUpdateListener { animation ->
                    progressObservable?.set((animation?.animatedValue as Int))
                }
                val interpolator = AccelerateDecelerateInterpolator()
                a?.interpolator = interpolator
                a?.duration = animationDuration
                a?.start()
            }

            override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
                LogInternal.i("webview", "create window.")
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
            }

            // Real progress values are not published. Example with callbacks 10, 45, 100: on 10
            // the bar animates 0→80 over 2000 ms, 45 is ignored, and on 100 it animates from the
            // current observable value (say 52) to 100 over 500 ms.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (firstProgress) {
                    firstProgress = false
                    animateProgress(0, 80, 2000L)
                } else if (newProgress == 100 && !progressFinished) {
                    progressFinished = true
                    val originProgress = progressObservable?.get()
                    animateProgress(originProgress!!, 100, 500L)
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                // 3: 页面标题
                val event = PageEvent(view.url, false, 3)
                event.title = title
                pageEventRelay.accept(event)
                super.onReceivedTitle(view, title)
            }

            override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
                // The full-screen view goes to subscribers, who must display it; onHideCustomView
                // emits isShown=false with no view.
                customEventRelay.accept(CustomViewEvent(true, view, callback))
            }

            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
                // Prefers the fragment's activity, then the context if it is a FragmentActivity.
                // With neither, it returns false and the WebView cancels the chooser itself.
                val ac = mFragmentRef?.get()?.activity ?: context as? FragmentActivity ?: return false
                // Both storage permissions are requested together, and one Boolean is emitted that
                // is true only if all were granted.
                RxPermissions(ac)
                        .request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : BaseObserver<Any?>() {
                            override fun onError(e: Throwable) {
                                super.onError(e)
                                // The page's file input is answered with null so it is not left
                                // waiting.
                                filePathCallback.onReceiveValue(null)
                                ToastHelper.show(context.getString(R.string.cannot_open_file))
                            }

                            override fun onNext(grant: Any) {
                                if (grant as Boolean) {
                                    // If an earlier chooser is still pending, it gets null before
                                    // the new callback takes the single slot.
                                    if ((this@DefaultWebview.filePathCallback) != null) {
                                        (this@DefaultWebview.filePathCallback)!!.onReceiveValue(null)
                                        this@DefaultWebview.filePathCallback = null
                                    }

                                    this@DefaultWebview.filePathCallback = filePathCallback

                                    try {
                                        // Started with request code 1; the host must forward the
                                        // activity result to onFileChosen, which delivers it to
                                        // the stored callback and clears it.
                                        val intent = fileChooserParams.createIntent()
                                        val activity: Activity = ac
                                        val fragment: Fragment? = mFragmentRef?.let { it.get() }
                                        if (fragment != null) {
                                            fragment.startActivityForResult(intent, 1)
                                        } else {
                                            activity.startActivityForResult(intent, 1)
                                        }
                                    } catch (e: ActivityNotFoundException) {
                                        // No activity can handle the chooser intent, so
                                        // onFileChosen(null) answers and clears the callback just
                                        // stored.
                                        onFileChosen(null)
                                        ToastHelper.show(context.getString(R.string.cannot_open_file))
                                    }
                                } else {
                                    // On denial, the callback passed in is answered directly; the
                                    // stored field is not touched.
                                    filePathCallback.onReceiveValue(null)
                                    ToastHelper.show(context.getString(R.string.cannot_open_file))
                                }
                            }
                        })
                // Returning true tells the WebView that this code will eventually call
                // filePathCallback.
                return true
            }

            override fun onHideCustomView() {
                customEventRelay.accept(CustomViewEvent(false, null, null))
            }
        }
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Forces 100 in case the progress animation has not reached it yet.
                progressObservable?.set(100)
                // 1: 页面加载完成
                pageEventRelay.accept(PageEvent(url, false, 1))

                // Removing the entry means a repeated finish for the same URL is timed only once.
                // Each timed page also sends a load record with code 200 next to its duration.
                val startTime = loadStartTimes.remove(url)
                LogInternal.d("webview", "page finished : $url, startTime: $startTime")
                if (startTime != null && startTime > 0) {
                    reportLoadTime(url, SystemClock.elapsedRealtime() - startTime)
                    reportLoadError(url, 200, null) // TODO: 检测页面是否正常
                }
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Progress restarts at 0 for every page start, including redirects.
                progressObservable?.set(0)
                var fromClick = false
                try {
                    // True when the view has a hit-test result and a non-empty original URL. Any
                    // exception leaves it false, which counts as a redirect unless this is the
                    // first load.
                    fromClick = view.hitTestResult != null && !AppUtils.isEmpty(view.originalUrl)
                } catch (ignored: Throwable) {
                }

                // 有可能发生重定向,这里的根据原页面是否有链接判断是首页加载,还是重定向.
                val redirect = !initialPageLoad && !fromClick
                // Cleared after the first start, so only the first page skips the redirect test.
                initialPageLoad = false
                // 0: 页面开始加载
                val event = PageEvent(url, redirect, 0)
                // 解析商品.尝试解析 spm 和商品 id
                val uri = Uri.parse(url)
                try {
                    event.productId = uri.getQueryParameter("yoli_product_id")
                    event.spm = uri.getQueryParameter("spm")
                } catch (ignored: Throwable) {
                }
                pageEventRelay.accept(event)
                LogInternal.d("webview", "page start : $url")
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // Only below API 23. From 23 on, the WebResourceError overload does the same work,
                // so an error is not handled twice.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    this@DefaultWebview.pageError = PageErrorEvent(errorCode, description, failingUrl)
                    reportPageError(pageError!!)
                    pageErrorEventRelay.accept(pageError!!)
                    reportLoadError(failingUrl, errorCode, description)
                }
            }

            /**
             * request.getUrl 方法包含了 Query 参数
             */
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                // interceptEnabled lives in the companion, so toggleIntercept switches
                // interception for every instance at once.
                if (!interceptEnabled) {
                    return super.shouldInterceptRequest(view, request)
                }

                LogInternal.d("webview", StringBuilder("should intercept request : ")
                        .append(request.url.toString())
                        .append(", header: ")
                        .append(request.requestHeaders)
                        .toString())
                var response: WebResourceResponse? = null
                val urlStr = request.url.toString()
                // A .ttf request is first checked against the two bundled fonts; any other font
                // name falls through to the cache lookup.
                if (urlStr.endsWith(".ttf")) {
                    response = loadLocalFont(request.url.toString())
                    if (response != null) {
                        return response
                    }
                }

                response = SuperCacheResourceHandler.companion.getInstance().interceptWebRequest(request)
                // reportCacheHit records only .js and .css URLs, but every request is looked up in
                // the cache.
                reportCacheHit(request.url.toString(), response != null)
                if (response != null) {
                    // shouldInterceptRequest runs off the UI thread, so overlay updates are
                    // posted; when the overlay was never created, nothing is shown.
                    this@DefaultWebview.post {
                        messageView?.setText(StringBuilder()
                                .append(messageView!!.text)
                                .append("\nCache Hit:")
                                .append(request.url.path)
                                .toString())
                    }

                    // A cached response is marked with an x-supercache header; when it had no
                    // headers, a new map is used.
                    var headers = response.responseHeaders ?: HashMap()
                    headers.put("x-supercache", "hit")
                    response.setResponseHeaders(headers)

                } else {
                    this@DefaultWebview.post {
                        messageView?.setText(StringBuilder()
                                .append(messageView!!.text)
                                .append("\nCache Miss:")
                                .append(request.url.path)
                                .toString())
                    }
                    // On a miss, super returns null, so the WebView fetches the resource normally.
                    response = super.shouldInterceptRequest(view, request)
                }
                return response
            }

            /**
             * request.getUrl 方法包含了 Query 参数
             */
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                // Both overloads go through shouldOverrideUrl; the legacy one passes a null
                // request, so isRedirect has no request flags to check.
                return shouldOverrideUrl(view, url, request)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return shouldOverrideUrl(view, url, null)
            }

            /**
             * API Level 23.
             */
            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val event = PageErrorEvent(error.errorCode,
                            error.description.toString(),
                            request.url.toString())
                    this@DefaultWebview.pageError = event
                    // Every error updates pageError, reaches subscribers and is reported, but only
                    // main-frame errors show the error view.
                    if (request.isForMainFrame) {
                        reportPageError(event)
                    }
                    pageErrorEventRelay.accept(event)
                    reportLoadError(event.failUrl, event.errorCode, event.errorMsg)
                }
            }
        }

        settings.setJavaScriptEnabled(true)
        settings.setBlockNetworkImage(false)
        // On API 21 and later this value is replaced by compatibility mode further down.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        settings.setCacheMode(WebSettings.LOAD_DEFAULT)
        settings.setDomStorageEnabled(true)
        settings.setDatabaseEnabled(true)
        settings.setAllowFileAccess(true)
        settings.setAllowContentAccess(true)
        settings.setSupportZoom(false)
        settings.setAppCacheEnabled(false)
        settings.setCacheMode(WebSettings.LOAD_DEFAULT)
        settings.setTextZoom(100)
        settings.setMediaPlaybackRequiresUserGesture(false)

        // Base suffix with a fixed version and region; the userAgentAppend setter later adds to
        // this string.
        val base_append_ua = String.format("%s Vseek/%s region/%s", settings.userAgentString, "0.2.1.1004", "ID")
        settings.setUserAgentString(base_append_ua)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        }

        // 保存 UA
        KvStore.putString("DF87C31674EF6D01DFA9A5153891042C", base_append_ua)

        // 注册
        val registry = WebViewRegistry.getInstance()
        // Post-increment: the first view is stored under key 0 and the count becomes 1. The
        // reference is weak, so registration does not keep the view alive.
        registry.webViewRefs.put(registry.webViewCount++, WeakReference(this))
    }

    override fun loadUrl(url: String) {
        // Loading is asynchronous and happens only when byPassUrl emits, on the main thread. The
        // start time is keyed by the emitted URL, which may differ from the argument.
        WebViewRegistry.getInstance().byPassUrl(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<String> {
                    override fun accept(s: String) {
                        loadStartTimes[s] = SystemClock.elapsedRealtime()
                        // Calling super here avoids re-entering this override, which would go
                        // through byPassUrl again.
                        super@DefaultWebview.loadUrl(s)
                    }
                })
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        LogInternal.i("webview", "Scroll form %d to %d", oldt, t)
        // Only the vertical offset t is published.
        if (scrollObservable != null) {
            scrollObservable!!.set(t)
        }
    }

    fun navigateBack() {
        // Nothing happens here except the listener call; WebView history is not used, and without
        // a listener this does nothing.
        goBackListener?.onGoBack()
    }

    private fun reportPageError(errorEvent: PageErrorEvent) {
        // Builds url, code and msg lines, then shows them in the error view.
        val errorMessage = StringBuilder("url:").append(errorEvent.failUrl).append("\n")
                .append("code:").append(errorEvent.errorCode).append("\n")
                .append("msg:").append(errorEvent.errorMsg).append("\n")
                .toString()
        LogInternal.i("webview", "page error : $errorMessage")
        errorView!!.showErrorView(errorMessage)
    }

    private fun shouldOverrideUrl(view: WebView, url: String, request: WebResourceRequest?): Boolean {
        LogInternal.d("webview", StringBuilder("should override url : ")
                .append(url)
                .append(", header: ")
                .append(request?.requestHeaders)
                .toString())
        // Any URL that does not start with "http" is treated as external. The method returns true
        // so the WebView never loads it, even when no app handles it or parsing throws.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            // 启动其它应用
            try {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW).setData(uri)
                // 只允许可从浏览器打开的页面
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                // A view intent with the browsable category is started if some activity resolves
                // it. It goes through the fragment when one is present; a non-Activity context
                // needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                if (intent.resolveActivity(AppUtils.packageManager()) != null) {// 有应用可处理此Intent,直接启动此应用.
                    val fragment = mFragmentRef?.get()
                    if (fragment != null) {
                        fragment?.startActivity(intent)
                    } else {
                        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                    return true
                }

                if (url.startsWith("intent:")) {
                    val urlIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    // 只允许可从浏览器打开的页面
                    urlIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // Clearing component and selector leaves only implicit resolution under the
                    // browsable category, so the URI cannot target a specific component.
                    urlIntent.component = null
                    urlIntent.selector = null
                    if (urlIntent.resolveActivity(AppUtils.packageManager()) != null) {
                        val fragment = mFragmentRef?.get()
                        if (fragment != null) {
                            fragment?.startActivity(urlIntent)
                        } else {
                            if (context !is Activity) urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(urlIntent)
                        }
                    }
                }
            } catch (e: Exception) {
            }
            return true
        }
        // Blocks navigations that isRedirect does not classify as redirects; redirects still pass
        // through.
        if (banPageJump && !isRedirect(view, url, request)) {
            return true
        }

        // Stamped before routing; the entry is used only if this exact URL later reaches
        // onPageFinished.
        loadStartTimes[url] = SystemClock.elapsedRealtime()

        if (!handleOverride) {
            // 6: 交给 app 处理的跳转
            pageEventRelay.accept(PageEvent(url, true, 6))
            return false
        }

        if (isRedirect(view, url, request)) {
            view.settings.cacheMode = WebSettings.LOAD_DEFAULT

            // The URL the registry returns for a redirect; when it equals the original, the method
            // returns false and the WebView follows the redirect as usual.
            val cacheUrl = WebViewRegistry.getInstance().getCacheUrl(url)
            if (cacheUrl != url) {
                view.loadUrl(cacheUrl)
                return true
            }
        } else {
            // 非重定向的跳转交给路由处理
            UrlRouter.route(url, null, false, true)
            return true
        }

        return false
    }

    /**
     * From API 24 on, a request counts as a redirect if its redirect flag is set or it had no user
     * gesture. Below 24, a missing hit-test result or an empty original URL decides. On 24+ with a
     * null request, such as from the legacy overload, the result is always false.
     */
    private fun isRedirect(view: WebView, s: String, request: WebResourceRequest?): Boolean { // TODO: 排查是否有非用户点击的重定向.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && request != null && (request.isRedirect || !request.hasGesture())) {
            LogInternal.d("webview", "redirect url : $s")
            return true
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N &&
                (view.hitTestResult == null || AppUtils.isEmpty(view.originalUrl))) {
            LogInternal.d("webview", "redirect url : $s")
            return true
        }

        LogInternal.d("webview", "not redirect url : %s, banded.", s)
        return false
    }

    fun postTitleEvent(title: String?) {
        // 5: 主动设置的标题
        val event = PageEvent(url, false, 5)
        event.title = title
        pageEventRelay.accept(event)
    }

    fun postBridgeEvent(spm: String?, parameter: String?) {
        // 2: bridge 事件
        val event = PageEvent(url, false, 2)
        event.spm = spm
        event.extra = parameter
        pageEventRelay.accept(event)
    }

    private fun loadLocalFont(url: String): WebResourceResponse? {

        try {
            var fontPath: InputStream
            var message = ""
            // Only these two file names map to raw resources; any other .ttf returns null.
            if (url.endsWith("avenir_roman.ttf")) {
                fontPath = context.resources.openRawResource(R.raw.avenir_roman)
                message = "loadLocalFont : avenir_roman.ttf"
            } else if (url.endsWith("avenir_heavy.ttf")) {
                fontPath = context.resources.openRawResource(R.raw.avenir_heavy)
                message = "loadLocalFont : avenir_heavy.ttf"
            } else {
                return null
            }
            try {
                LogInternal.d("webview", message)
            } catch (ignored: Exception) {
            }

            val headers = HashMap<String, String>()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The wildcard CORS header lets pages from any origin use the bundled font on API
                // 21 and later.
                headers["Access-Control-Allow-Origin"] = "*"
            }

            return WebResourceResponse("font/ttf", "UTF-8",
                    200, "OK", headers, fontPath)
        } catch (e: Exception) {
            // A failure, such as a missing resource, returns null, and the request falls through
            // to the cache lookup.
            return null
        }

    }

    private fun handleClick(v: View) {
        when (v.id) {
            R.id.btn_retry -> {
                // Retry clears the error view before reloading, which reloadPage does not do.
                errorView!!.resetErrorView()
                reload()
            }
            R.id.btn_setting -> {
                // The report is sent only when an error was recorded. It describes the latest
                // error, which may be a sub-resource error rather than the one shown.
                if (pageError != null) {
                    val builder = UTHitBuilders.UTCustomHitBuilder("webview_report")
                    builder.setEventPage("page_vseek_webview")
                    builder.setProperty("url", pageError!!.failUrl)
                    builder.setProperty("error_code", pageError!!.errorCode.toString())
                    builder.setProperty("error_msg", pageError!!.errorMsg)
                    UTAnalytics.getInstance().defaultTracker
                            .send(builder.build())
                    ToastHelper.show(R.string.report_success)
                }
            }
        }
    }

    fun postHeadersEvent(headers: Map<String, String>?) {
        // 4: 响应头
        val event = PageEvent(url, false, 4)
        event.headers = headers
        pageEventRelay.accept(event)
    }

    private fun reportLoadError(url: String?, errorCode: Int, msg: String?) {
        // The URL is recorded without its query, and msg is left out when null or empty. This runs
        // for successful finishes (code 200) as well as errors.
        val builder = MapBuilder.newInstance()
        builder.build("ev_ct", "perf")
        builder.build("ev_ac", "web_request")
        builder.build("url", stripQuery(url))
        builder.build("code", errorCode.toString())
        if (!TextUtils.isEmpty(msg)) {
            builder.build("msg", msg)
        }
        UTAnalytics.getInstance()
        DorreRix.getInstance("wa_com.alibaba.analytics")
                .recordDefault(
                        3600000,
                        DorreRix.Metric("value", 1L, 1),
                        TextUtil.appendLogFields(LogField.EVENTID, TextUtil.newDorreRix("lt", "ut"), "65500", builder))
    }

    private fun reportLoadTime(url: String?, time: Long) {
        val builder = MapBuilder.newInstance()
        builder.build("ev_ct", "perf")
        builder.build("ev_ac", "web_time")
        builder.build("url", stripQuery(url))
        // The duration in milliseconds, the difference between two elapsedRealtime readings.
        builder.build("tm_vl", time.toString())
        UTAnalytics.getInstance()
        DorreRix.getInstance("wa_com.alibaba.analytics")
                .recordDefault(
                        3600000,
                        DorreRix.Metric("value", 1L, 1),
                        TextUtil.appendLogFields(LogField.EVENTID, TextUtil.newDorreRix("lt", "ut"), "65500", builder))
    }

    private fun reportCacheHit(url: String, hit: Boolean) {
        // A substring test anywhere in the URL, so a path such as "/data.json" also counts.
        if (url.contains(".js") || url.contains(".css")) {
            val builder = MapBuilder.newInstance()
            builder.build("ev_ct", "perf")
            builder.build("ev_ac", "web_cache")
            builder.build("url", stripQuery(url))
            builder.build("hit", if (hit) "1" else "0")
            UTAnalytics.getInstance()
            DorreRix.getInstance("wa_com.alibaba.analytics")
                    .recordDefault(
                            3600000,
                            DorreRix.Metric("value", 1L, 1),
                            TextUtil.appendLogFields(LogField.EVENTID, TextUtil.newDorreRix("lt", "ut"), "65500", builder))
        }
    }

    fun dispatchJsBehavior(type: String?, args: JsonObject?) {
        // Without a listener, the behavior is dropped.
        if (jsBehaviorListener != null) {
            jsBehaviorListener!!.onJsBehavior(type, args)
        }
    }

    fun dispatchOptionMenu(menu: DefaultWebviewBehaviorJSApiHandler.OptionMenu?) {
        // Without a listener, the selection is dropped.
        if (optionMenuBehaviorListener != null) {
            optionMenuBehaviorListener!!.onOptionMenuSelected(menu)
        }
    }

    fun onFileChosen(uri: Array<Uri>?) {
        // Delivers the result once and clears the slot; later calls, or calls with nothing
        // pending, do nothing.
        if (filePathCallback != null) {
            filePathCallback!!.onReceiveValue(uri)
            filePathCallback = null
        }
    }

    class PageErrorEvent(
            var errorCode: Int, var errorMsg: String, var failUrl: String) {
        override fun toString(): String {
            return StringBuilder("PageErrorEvent{")
                    .append("errorCode=").append(errorCode)
                    .append(", errorMsg='").append(errorMsg).append('\'')
                    .append(", failUrl='").append(failUrl).append('\'')
                    .append('}')
                    .toString()
        }
    }

    /**
     * type codes used in this class: 0 page start, 1 page finished, 2 bridge event, 3 page title,
     * 4 headers, 5 title set from code, 6 jump left to the app. Type 6 is always sent with
     * isRedirect true.
     */
    class PageEvent(@JvmField var url: String?, @JvmField var isRedirect: Boolean, @JvmField var type: Int) {
        @JvmField var title: String? = null
        @JvmField var spm: String? = null
        @JvmField var productId: String? = null
        @JvmField var extra: String? = null
        @JvmField var headers: Map<String, String>? = null

    }

    class CustomViewEvent(val isShown: Boolean, val view: View?, callback: WebChromeClient.CustomViewCallback?)

    interface GoBackListener {
        fun onGoBack()
    }

    interface OptionMenuListener {
        fun onOptionMenuSelected(menu: DefaultWebviewBehaviorJSApiHandler.OptionMenu?)
    }

    interface JsBehaviorListener {
        fun onJsBehavior(behavior: String?, args: JsonObject?)
    }

    fun toggleIntercept() {
        // Flips the companion flag, affecting every DefaultWebview.
        interceptEnabled = !interceptEnabled
    }

    fun createMessageView() {
        // The overlay is added as a child of the WebView, full width, and is created at most once
        // per view.
        if (messageViewEnabled && messageView == null) {
            messageView = TextView(context)
            val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            messageView!!.id = R.id.tv_msg
            messageView!!.setBackgroundColor(0x66000000)
            messageView!!.setTextColor(-0x770078)
            messageView!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            messageView!!.visibility = View.VISIBLE
            this@DefaultWebview.addView(messageView, lp)
        }
    }

    fun toggleMessageView() {
        // Hiding also turns the shared flag off, so views built afterwards start without an
        // overlay; showing turns it on and creates the overlay if it is missing.
        if (messageView != null && messageView!!.visibility == View.VISIBLE) {
            messageViewEnabled = false
            messageView!!.visibility = View.GONE
        } else {
            messageViewEnabled = true
            createMessageView()
            messageView!!.visibility = View.VISIBLE
        }
    }

    fun reloadPage() {
        // Unlike the retry button, this does not reset the error view.
        this.reload()
    }

    val customEventObservable: PublishRelay<CustomViewEvent?>
        get() = customEventRelay

    val isImmersive: Boolean
        get() = immersive


    fun setCustomEventObservable(observable: PublishRelay<CustomViewEvent?>) {
        // Replacing a relay cuts off existing subscribers; events go only to the new relay.
        customEventRelay = observable
    }

    val pageErrorEventObservable: PublishRelay<PageErrorEvent?>
        get() = pageErrorEventRelay

    fun setPageErrorEventObservable(observable: PublishRelay<PageErrorEvent?>) {
        pageErrorEventRelay = observable
    }

    fun getPageEventObservable(): PublishRelay<PageEvent?> {
        return pageEventRelay
    }

    fun setPageEventObservable(observable: PublishRelay<PageEvent?>) {
        pageEventRelay = observable
    }

    companion object {
        /**
         * Shared by all instances; createMessageView reads it and toggleMessageView writes it.
         */
        var messageViewEnabled = false
        private var interceptEnabled = true

        fun setProgressObservable(view: DefaultWebview, progressObservable: ObservableInt?) {
            view.progressObservable = progressObservable
        }

        fun setScrollObservable(webview: DefaultWebview, scrollObservable: ObservableInt?) {
            webview.scrollObservable = scrollObservable
        }

        private fun wrapContext(context: Context): Context {
            // 6.0 以下用新的 Configuration 重新创建 Context
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return context.createConfigurationContext(Configuration())
            }
            return context
        }

        private fun stripQuery(url: String?): String {
            val index: Int

            return if (url == null) "" else {
                index = url.indexOf("?")
                if (index > 0) url.substring(0, index) else url
            }
        }
    }
}
