/*
 * Hosts a web page or inline HTML in a fragment and records how the reader uses it for analytics.
 * onCreateView reads the source arguments, sets up the view model binding and web view, subscribes
 * to the web view's page, custom-view and error streams, and then loads the URL or the HTML
 * content. Page events and scroll changes all feed one shared reportParams map, which includes a
 * scroll-depth ratio named rd_ratio. onStayDuration sends that map with a page-duration hit. Back
 * presses walk the web view's history before falling through to the default handling.
 */
package com.garrovan.business.reader.webview;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import app.util.SystemUtil;
import app.device.ScreenMetrics;
import com.platform.stat.spm.SpmConfig;
import app.core.base.web.WebViewRegistry;
import app.jsbridge.api.JsBridgeService;
import app.reader.report.WebReaderViewModel;
import app.databinding2.WebviewFragmentBaseBinding;
import com.google.gson.JsonObject;

import com.tordania.framework.fragment.BaseFragment;
import com.uc.sdk.ulog.LogInternal;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders.UTControlHitBuilder;
import com.ut.mini.UTHitBuilders.UTHitBuilder;
import com.ut.mini.UTHitBuilders.UTPageHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class WebViewFragment extends BaseFragment implements DefaultWebview.GoBackListener, DefaultWebview.JsBehaviorListener {
    /**
     * Cache that clearViewCache empties when the view is destroyed; it stays null until something
     * fills it.
     */
    public HashMap _$_findViewCache;
    /**
     * The last URL recorded for this page; a page_jump is reported only when a type 6 event brings
     * a different URL.
     */
    public String referUrl;
    /**
     * Set on pause so that the first onResume after creation does not send resumeForeground; only
     * returns from a pause do.
     */
    public boolean needsResume;
    public WebReaderViewModel mWebReaderViewModel;
    public FrameLayout fullScreenContainer;
    public DefaultWebview mWebView;
    public WebReaderSource mSource;
    /**
     * Passed to the web view in onCreateView, so changing it afterwards has no effect on a view
     * that already exists.
     */
    public boolean handleOverride = true;
    /**
     * Page height from the rd_height_px header; it stays -1 until that header arrives, and
     * rd_ratio is only computed from scrolling once it is above 0.
     */
    public int pageHeightPx = -1;
    /**
     * Deepest scrollY seen so far; it only grows, because each change is merged with Math.max.
     */
    public int scrollOffset = -1;
    /**
     * Values for the keys in mSource.excludedParams, copied from page headers; getPageParams
     * exposes this same live map.
     */
    public final HashMap<String, String> pageParams = new HashMap<>();
    /**
     * Accumulated analytics properties; keys are overwritten, never removed, and onStayDuration
     * sends the whole map.
     */
    public final HashMap<String, String> reportParams = new HashMap<>();
    /**
     * Kept so that onDestroyView can detach it from the view model's scrollY.
     */
    private Observable.OnPropertyChangedCallback scrollYCallback = null;

    @Override
    public void onGoBack() {
        // With no host activity nothing happens.
        ComponentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the web view's own history absorbs the back press; otherwise it calls
        // super and always returns false, whatever super does.
        WebView webView = this.mWebView;
        if (webView.canGoBack()) {
            WebSettings settings = webView.getSettings();
            // Going back prefers the cached copy of the previous page and only uses the network
            // when it is missing; this cache mode is not reset afterwards.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.goBack();
            return true;
        }
        super.onBackPressed();
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebView webView = this.mWebView;
        // Releases the web view when the fragment is destroyed, after super has run.
        webView.destroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.fragmentView = view;
        initToolbar(view);
    }

    @Override
    public void onStayDuration(long duration) {
        // Sends the current reportParams, including rd_ratio, host and status, with the time spent
        // on the page.
        UTPageHitBuilder event = new UTPageHitBuilder("page_vseek_comment");
        event.setDurationOnPage(duration);
        event.setProperties(this.reportParams);
        UTAnalytics instance = UTAnalytics.getInstance();
        instance.getDefaultTracker().send(event.build());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
        // The view model is scoped to the fragment and can outlive the view, so the callback,
        // which reads mWebView, must be removed here.
        if (this.scrollYCallback != null) {
            this.mWebReaderViewModel.scrollY.removeOnPropertyChangedCallback(this.scrollYCallback);
            this.scrollYCallback = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The source must be parsed first, because banJump, url, content and the progress and
        // bubble flags below all come from it.
        this.mSource = new WebReaderSource(this);
        this.mSource.parseArguments(getArguments());
        // Passing null leaves reportParams unchanged.
        addReportParams(null);
        // The view model is scoped to this fragment, so it survives view recreation within the
        // same fragment.
        ViewModel model = ViewModelProviders.of(this).get(WebReaderViewModel.class);
        this.mWebReaderViewModel = (WebReaderViewModel) model;
        WebviewFragmentBaseBinding binding = WebviewFragmentBaseBinding.inflate(inflater, container, false);
        DefaultWebview defaultWebview = binding.webview;
        this.mWebView = defaultWebview;
        WebView webView = this.mWebView;
        webView.setBackgroundColor(ContextCompat.getColor(requireContext(), com.garrovan.id.R.color.black));
        this.fullScreenContainer = binding.customContainer;
        View root = binding.getRoot();
        binding.setLifecycleOwner(this);
        binding.setViewModel(this.mWebReaderViewModel);
        this.scrollYCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Example: with web view height 1000, scrollOffset 500, pageHeightPx 800 and
                // density 2, the ratio is 1500 / (2 × 800) = 0.9375, and any value above 1 is
                // reported as 1.
                WebViewFragment.this.scrollOffset = Math.max(WebViewFragment.this.scrollOffset, WebViewFragment.this.mWebReaderViewModel.scrollY.get());
                if (WebViewFragment.this.pageHeightPx > 0) {
                    // Share of the page that has been scrolled into view, capped at 1.
                    float visibleHeight = (float) (WebViewFragment.this.mWebView.getHeight() + WebViewFragment.this.scrollOffset);
                    float pageHeight = (float) WebViewFragment.this.pageHeightPx;
                    WebViewFragment.this.reportParams.put("rd_ratio", String.valueOf(Math.min(1.0f, visibleHeight / (ScreenMetrics.getDensity() * pageHeight))));
                }
            }
        };
        this.mWebReaderViewModel.scrollY.addOnPropertyChangedCallback(this.scrollYCallback);
        this.mWebView.setGoBackListener(this);
        this.mWebView.setJsBehaviorListener(this);
        WebView bridgeWebView = this.mWebView;
        FragmentActivity activity = requireActivity();
        // The bridge object is exposed to page scripts under the name JSBridgeService.
        bridgeWebView.addJavascriptInterface(new JsBridgeService(bridgeWebView, activity, this), "JSBridgeService");
        // All three subscriptions deliver on the main thread because their handlers touch views,
        // and they are disposed with the view lifecycle rather than the fragment's.
        this.mWebView.getPageEventObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getViewLifecycleOwner()))).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object obj) {
                WebViewFragment.this.dispatchPageEvent((DefaultWebview.PageEvent) obj);
            }
        });
        this.mWebView.getCustomEventObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getViewLifecycleOwner()))).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object obj) {
                DefaultWebview.CustomViewEvent customViewEvent = (DefaultWebview.CustomViewEvent) obj;
                WebViewFragment fragment = WebViewFragment.this;
                // Shows the custom view full screen by filling the container and setting the
                // window's fullscreen flag; hiding it undoes both and drops the view.
                if (fragment.fullScreenContainer != null) {
                    if (customViewEvent.isShown()) {
                        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        fragment.fullScreenContainer.setVisibility(View.VISIBLE);
                        fragment.fullScreenContainer.addView(customViewEvent.getView(), layoutParams);
                        Activity hostActivity = fragment.getActivity();
                        hostActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        fragment.fullScreenContainer.setVisibility(View.GONE);
                        fragment.fullScreenContainer.removeAllViews();
                        Activity hostActivity = fragment.getActivity();
                        hostActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                }
            }
        });
        this.mWebView.getPageErrorEventObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getViewLifecycleOwner()))).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object obj) {
                WebViewFragment.this.dispatchPageError((DefaultWebview.PageErrorEvent) obj);
            }
        });
        // Jump and override settings are applied before any load so that the first navigation
        // already obeys them.
        this.mWebView.setBanPageJump(this.mSource.banJump);
        this.mWebView.setHandleOverride(this.handleOverride);
        WebReaderSource webReaderSource = this.mSource;
        // A non-empty url wins over content; when both are empty nothing is loaded, and referUrl
        // stays null, so no page_jump can ever be reported.
        if (webReaderSource.url == null || webReaderSource.url.length() == 0) {
            if (webReaderSource.content != null && webReaderSource.content.length() > 0) {
                WebView contentWebView = this.mWebView;
                // Inline HTML has no base URL, so relative links and the host in reportPageView do
                // not come from a real site.
                contentWebView.loadDataWithBaseURL(null, webReaderSource.content, "text/html", "UTF-8", null);
            }
        } else {
            this.mWebView.loadUrl(webReaderSource.url);
            this.referUrl = webReaderSource.url;
        }
        // Loading is cleared right after the load starts, not when the page finishes.
        this.mWebReaderViewModel.loading.set(false);
        this.mWebReaderViewModel.showProgressBar.set(webReaderSource.showProgressBar);
        this.mWebReaderViewModel.getFloatBubble().set(webReaderSource.floatBubble);
        return root;
    }

    @Override
    public void onPause() {
        this.needsResume = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.needsResume) {
            this.needsResume = false;
            WebViewRegistry.JsBridgeInvoker invoker = WebViewRegistry.instance;
            // Tells the page's scripts that the app returned to the foreground, with an empty
            // payload.
            invoker.sendEvent(this.mWebView, "resumeForeground", "");
        }
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public final void dispatchPageEvent(DefaultWebview.PageEvent pageEvent) {
        int type = pageEvent.type;
        // Type 0 records a page view, type 4 merges response headers into the report data, and
        // type 6 (logged as a redirect) reports a page_jump; every other type is ignored.
        if (type != 0) {
            if (type != 4) {
                if (type == 6) {
                    LogInternal.d("WebViewFragment", new StringBuilder("TYPE_PAGE_REDIRECT_URL referUrl: ").append(this.referUrl).append(", url: ").append(pageEvent.url).toString());
                    // The comparison ignores case, and referUrl is updated after each report, so
                    // consecutive redirects to the same URL produce a single page_jump.
                    if (this.referUrl != null && this.referUrl.length() != 0 && !kotlin.text.StringsKt.equals(this.referUrl, pageEvent.url, true)) {
                        String refer = this.referUrl;
                        String url = pageEvent.url;
                        UTHitBuilder event = new UTControlHitBuilder("page_vseek_webview", "page_jump");
                        event.setProperty("spm", SpmConfig.pageTracker.buildSpm("webview"));
                        event.setProperty("ev_ct", "webview");
                        event.setProperty("url", url);
                        event.setProperty("refer", refer);
                        UTAnalytics instance = UTAnalytics.getInstance();
                        instance.getDefaultTracker().send(event.build());
                        this.referUrl = pageEvent.url;
                    }
                }
            } else if (pageEvent.headers != null) {
                addReportParams(pageEvent.headers);
                if (pageEvent.headers != null) {
                    if (pageEvent.headers.containsKey("rd_height_px")) {
                        // A non-numeric header value makes Integer.valueOf throw
                        // NumberFormatException, which is not caught here.
                        Integer heightPx = Integer.valueOf(pageEvent.headers.get("rd_height_px"));
                        this.pageHeightPx = heightPx.intValue();
                        // Recomputes the ratio right away with the new height, using whatever
                        // scrollOffset has been reached so far.
                        float visibleHeight = (float) (this.mWebView.getHeight() + this.scrollOffset);
                        float pageHeight = (float) this.pageHeightPx;
                        this.reportParams.put("rd_ratio", String.valueOf(Math.min(1.0f, visibleHeight / (ScreenMetrics.getDensity() * pageHeight))));
                    }
                    // Copies only keys that are present; keys missing from the headers keep any
                    // earlier value in pageParams.
                    for (String key : this.mSource.excludedParams) {
                        String value = pageEvent.headers.get(key);
                        if (value != null) {
                            this.pageParams.put(key, value);
                        }
                    }
                }
            }
        } else if (!pageEvent.isRedirect) {
            HashMap pageViewParams = new HashMap();
            if (SystemUtil.isNotEmpty(pageEvent.spm)) {
                String spm = pageEvent.spm;
                if (spm == null) {
                    spm = "";
                }
                pageViewParams.put("spm-url", spm);
            }
            // Product keys are added only when the event names a product, so non-product pages
            // keep earlier product values in reportParams.
            if (SystemUtil.isNotEmpty(pageEvent.productId)) {
                pageViewParams.put("ac", "pd_page");
                String productId = pageEvent.productId;
                if (productId == null) {
                    productId = "";
                }
                pageViewParams.put("product_id", productId);
                pageViewParams.put("product_url", pageEvent.url);
            }
            // A newly loaded page starts its scroll depth at 0 until scrolling or a height header
            // updates it.
            pageViewParams.put("rd_ratio", "0");
            addReportParams(pageViewParams);
            reportPageView(SpmConfig.pageTracker.buildSpm("webview"), "article", true);
        }
    }

    public final void reportPageJumpBack() {
        // Records a failed status with no spm-cnt or ev_ct; because the merge never removes keys,
        // earlier values of those keys remain in reportParams.
        reportPageView(null, null, false);
    }

    public final HashMap<String, String> getPageParams() {
        return this.pageParams;
    }

    public final void dispatchPageError(DefaultWebview.PageErrorEvent pageErrorEvent) {
        reportPageJumpBack();
    }

    public final void reportPageView(String spmCnt, String eventCategory, boolean success) {
        // Builds the values, then merges them into reportParams; nothing is sent here, so they
        // reach the tracker only when onStayDuration sends that map.
        Map<String, String> params = new HashMap<>();
        if (SystemUtil.isNotEmpty(spmCnt)) {
            params.put("spm-cnt", spmCnt);
        }
        if (SystemUtil.isNotEmpty(eventCategory)) {
            params.put("ev_ct", eventCategory);
        }
        params.put("status", success ? "1" : "0");
        WebView webView = this.mWebView;
        if (SystemUtil.isNotEmpty(webView.getUrl())) {
            // URLs without a host, such as data URLs, give a null host, which is stored as an
            // empty string.
            Uri parsed = Uri.parse(webView.getUrl());
            String host = parsed.getHost();
            if (host == null) {
                host = "";
            }
            params.put("host", host);
        }
        addReportParams(params);
    }

    public final void addReportParams(Map<String, String> map) {
        if (map != null) {
            // Later values overwrite earlier ones with the same key; a null map is ignored.
            this.reportParams.putAll(map);
        }
    }

    @Override
    public void onJsBehavior(String method, JsonObject args) {
    }
}
