/*
 * Hosts a web page inside a fragment, connecting a DefaultWebview to a toolbar, a
 * WebReaderViewModel and UT analytics. onCreateView picks a WebReaderSource, or a ReportMenuSource
 * when an Article argument is present, and parses the arguments into it. It then inflates one of
 * two layouts depending on imsEnabled, subscribes to the web view's page, custom-view and error
 * event streams, and loads either the URL or inline HTML. Page events pass through handlePageEvent
 * into the shared trackParams map, which is pushed whole to the tracker on every update, and into
 * the title and menu state held by the view model. At run time the page can reshape the toolbar
 * through onOptionMenuSelected and the setTheme JS behavior, and taps on menu items the page added
 * are sent back to it as events.
 */
package com.garrovan.business.reader.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordania.framework.fragment.BaseFragment;
import com.uc.base.share.ShareActivityResultProxy;
import com.uc.sdk.ulog.LogInternal;
import com.garrovan.business.reader.jsapi.DefaultWebviewBehaviorJSApiHandler;
import com.garrovan.id.R;
import com.garrovan.model.entity.Article;

import com.platform.stat.spm.SpmConfig;
import app.common.ui.statusbar.ImmersiveStatusBar;
import app.util.SystemUtil;
import app.device.ScreenMetrics;
import app.screen.notch.NotchHelper;
import app.debug.DebugConfig;
import app.databinding2.FragmentWebviewBinding;
import app.databinding2.WebReaderBinding;
import app.databinding2.WebviewTranslucentBinding;
import app.databinding2.WebReaderBinding2;
import app.debug.LogReporter;
import app.search.SelectProductManager;
import app.core.base.web.WebViewRegistry;
import app.jsbridge.api.JsBridgeService;
import app.reader.report.ReportMenuSource;
import app.reader.report.WebReaderViewModel;
import h.a.layout.SoftKeyboardHelper;
import com.google.gson.JsonObject;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders.UTControlHitBuilder;
import com.ut.mini.UTHitBuilders.UTHitBuilder;
import androidx.lifecycle.ViewModel;
import kotlin.text.StringsKt;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment registers itself as the web view's go-back, option-menu and JS-behavior listener,
 * so the page can close the screen, add toolbar items and change the theme. The router opens it by
 * the route path declared here.
 */
@Route(path = "/reader/open")
public class WebReaderFragment extends BaseFragment implements DefaultWebview.GoBackListener, DefaultWebview.OptionMenuListener, DefaultWebview.JsBehaviorListener {
    /**
     * Emptied by clearViewCache when the view is destroyed; nothing in this class fills it.
     */
    public HashMap cachedMap;
    /**
     * Page name last reported by a type 2 page event; onResume applies it again after the
     * tracker's pageAppear.
     */
    public String extraParams;
    /**
     * Menu the page declared most recently. The icon logic and the click handler both read its
     * items, and clicks on page items are matched against them by title.
     */
    public DefaultWebviewBehaviorJSApiHandler.OptionMenu optionMenu;
    // Set while paused, so the page is told when it comes back to the foreground
    public boolean pageResumed;
    /**
     * URL of the current page, used to detect jumps in the type 6 redirect event. It starts as the
     * source URL when one is loaded.
     */
    public String referUrl;
    /**
     * SPM value from the last type 2 event. onResume uses it as the page name, falling back to
     * page_vseek_webview when it is empty.
     */
    public String spmUrl;
    public Toolbar mToolbar = null;
    public WebReaderViewModel mWebReaderViewModel = null;
    public DefaultWebview mWebView = null;
    public FrameLayout mFullscreenContainer = null;
    /**
     * -1 means no custom navigation icon. Any other value is a drawable resource applied in
     * onCreateView, or at once if the toolbar already exists.
     */
    public int navIconRes = -1;
    /**
     * Content height reported by the page under the rd_height_px header. It stays -1 until then,
     * and the scroll callback skips the read-ratio update while it is not positive.
     */
    public int contentHeightPx = -1;
    /**
     * Deepest scroll offset seen so far. It only grows, because the callback keeps the maximum of
     * this value and the view model's current offset.
     */
    public int scrollOffset = -1;
    public WebReaderSource mSource = null;
    /**
     * Read when onCreateView sets up the source menu and when the page asks for option items.
     * Changing it after the view is built does not remove items already added.
     */
    public boolean menuEnabled = true;
    /**
     * Stored here so a value set before onCreateView still reaches the web view when that method
     * creates it.
     */
    public boolean handleOverride = true;
    private View.OnAttachStateChangeListener decorAttachListener = null;
    private androidx.databinding.Observable.OnPropertyChangedCallback scrollOffsetCallback = null;
    /**
     * Header values from type 4 page events whose keys appear in the source's excludedParams list.
     * Later events overwrite the same keys.
     */
    public final HashMap<String, String> loadedParams = new HashMap<>();
    /**
     * Accumulated page properties. Each put re-sends the whole map, so a key stays on later pages
     * until it is overwritten.
     */
    public final HashMap<String, String> trackParams = new HashMap<>();

    /**
     * Colors the web view black when the source's backgroundColor is "1" and white otherwise. The
     * toolbar icons then depend on imsEnabled. Without it, only the white overflow icon is set.
     * With it, theme "4" gives a white overflow with ic_back, themes "1" and "2" leave the icons
     * unchanged, and "3", null or any other value give a black overflow with ic_back_white.
     */
    public final void applyTheme(String theme) {
        if ("1".equals(this.mSource.backgroundColor)) {
            this.mWebView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.black));
        } else {
            this.mWebView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.white));
        }
        if (this.mSource.imsEnabled) {
            if ("4".equals(theme)) {
                this.mToolbar.setOverflowIcon(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.ic_more_white));
                this.mToolbar.setNavigationIcon(R.drawable.ic_back);
                return;
            } else if ("3".equals(theme)) {
                this.mToolbar.setOverflowIcon(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.ic_more_black));
                this.mToolbar.setNavigationIcon(R.drawable.ic_back_white);
                return;
            } else if ("2".equals(theme)) {
                return;
            } else {
                if ("1".equals(theme)) {
                    return;
                }
                this.mToolbar.setOverflowIcon(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.ic_more_black));
                this.mToolbar.setNavigationIcon(R.drawable.ic_back_white);
                return;
            }
        }
        this.mToolbar.setOverflowIcon(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.ic_more_white));
    }

    /**
     * Clears the cache map if one was ever assigned; a null map is ignored.
     */
    @Override
    public void clearViewCache() {
        HashMap hashMap = this.cachedMap;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Dispatches on pageEvent.type. Types 1 and anything above 6 are ignored. The branches for 0,
     * 2 and 4 change tracker state, so they must run on the main thread, which the subscription in
     * onCreateView ensures.
     */
    public final void handlePageEvent(DefaultWebview.PageEvent pageEvent) {
        int type = pageEvent.type;
        // Type 0 on a non-redirect load starts a new tracked page. The properties are queued with
        // updateNextPageProperties before the disappear/appear pair so that they attach to the new
        // page. rd_ratio is reset to "0" so the previous page's reading depth does not carry over.
        if (type == 0) {
            if (!pageEvent.isRedirect) {
                Map<String, String> hashMap = new HashMap<>();
                if (SystemUtil.isNotEmpty(pageEvent.spm)) {
                    String spm = pageEvent.spm;
                    hashMap.put("spm-url", spm != null ? spm : "");
                }
                if (SystemUtil.isNotEmpty(pageEvent.productId)) {
                    hashMap.put("ac", "pd_page");
                    String productId = pageEvent.productId;
                    hashMap.put("product_id", productId != null ? productId : "");
                    hashMap.put("product_url", pageEvent.url);
                }
                hashMap.put("rd_ratio", "0");
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(hashMap);
                UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
                UTAnalytics.getInstance().getDefaultTracker().pageAppear(getActivity(), "page_vseek_webview");
                reportPageStatus(SpmConfig.Companion.buildSpm("webview"), "article", true);
            }
        } else if (type == 2) {
            if (SystemUtil.isNotEmpty(pageEvent.spm)) {
                String spm = pageEvent.spm;
                reportPageStatus(SpmConfig.Companion.buildSpmCnt(spm == null ? "" : spm), "article", true);
                this.spmUrl = pageEvent.spm;
            }
            if (SystemUtil.isNotEmpty(pageEvent.extra)) {
                UTAnalytics.getInstance().getDefaultTracker().updatePageName(getActivity(), pageEvent.extra);
                this.extraParams = pageEvent.extra;
            }
        } else if (type == 3) {
            setTitleField(0, pageEvent.title);
        } else if (type == 4) {
            if (pageEvent.headers != null) {
                putTrackParams(pageEvent.headers);
                if (pageEvent.headers != null) {
                    if (pageEvent.headers.containsKey("rd_height_px")) {
                        // A non-numeric rd_height_px throws NumberFormatException here. The ratio
                        // is computed at once so a page that never scrolls still reports one.
                        this.contentHeightPx = Integer.valueOf(pageEvent.headers.get("rd_height_px"));
                        // Share of the page content that has been on screen so far
                        float visibleBottom = this.mWebView.getHeight() + this.scrollOffset;
                        float contentHeight = this.contentHeightPx;
                        // Example: a 1800 px tall view, scrollOffset 600, density 3 and
                        // rd_height_px 1000 give 2400 / 3000 = 0.8. While scrollOffset is still -1
                        // the height is reduced by one pixel, and any result above 1 is capped at
                        // 1.0.
                        putTrackParam("rd_ratio", String.valueOf(Math.min(1.0f, visibleBottom / (ScreenMetrics.getDensity() * contentHeight))));
                    }
                    // Only keys present in the headers are copied, so a missing key keeps any
                    // earlier value.
                    for (String key : this.mSource.excludedParams) {
                        String value = pageEvent.headers.get(key);
                        if (value != null) {
                            this.loadedParams.put(key, value);
                        }
                    }
                }
            }
        } else if (type == 5) {
            setTitleField(2, pageEvent.title);
        } else if (type == 6) {
            StringBuilder a = new StringBuilder("TYPE_PAGE_REDIRECT_URL referUrl: ");
            a.append(this.referUrl);
            a.append(", url: ");
            a.append(pageEvent.url);
            LogInternal.d("WebReaderFragment", a.toString());
            CharSequence charSequence = this.referUrl;
            if (!(charSequence == null || charSequence.length() == 0) && !StringsKt.equals(this.referUrl, pageEvent.url, true)) {
                String refer = this.referUrl;
                String url = pageEvent.url;
                UTHitBuilder uTCustomEvent = new UTControlHitBuilder("page_vseek_webview", "page_jump");
                uTCustomEvent.setProperty("spm", SpmConfig.Companion.buildSpm("webview"));
                uTCustomEvent.setProperty("ev_ct", "webview");
                uTCustomEvent.setProperty("url", url);
                uTCustomEvent.setProperty("refer", refer);
                UTAnalytics.getInstance().getDefaultTracker().send(uTCustomEvent.build());
                this.referUrl = pageEvent.url;
            }
        }
    }

    /**
     * Static bridges used by the Rx consumers in onCreateView to reach the instance handlers.
     */
    public static final void onPageError(WebReaderFragment fragment, DefaultWebview.PageErrorEvent pageErrorEvent) {
        fragment.reportPageError();
    }

    public static final void onPageEvent(WebReaderFragment fragment, DefaultWebview.PageEvent pageEvent) {
        fragment.handlePageEvent(pageEvent);
    }

    /**
     * Stores one property and pushes the whole accumulated map to the tracker for the current
     * activity.
     */
    public final void putTrackParam(String key, String value) {
        this.trackParams.put(key, value);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), this.trackParams);
    }

    /**
     * Null is accepted and does nothing, so no empty update is sent to the tracker.
     */
    public final void putTrackParams(Map<String, String> map) {
        if (map != null) {
            this.trackParams.putAll(map);
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), this.trackParams);
        }
    }

    /**
     * Records a failure as status "0" without spm-cnt or ev_ct. The host is still added when the
     * web view has a URL.
     */
    public final void reportPageError() {
        reportPageStatus(null, null, false);
    }

    /**
     * Empty spmCnt or eventCategory values are left out of the map rather than sent as blanks. The
     * host comes from the web view's current URL and becomes "" when Uri cannot extract one. The
     * result is merged into trackParams, so these keys persist until overwritten.
     */
    public final void reportPageStatus(String spmCnt, String eventCategory, boolean success) {
        Map<String, String> hashMap = new HashMap<>();
        if (SystemUtil.isNotEmpty(spmCnt)) {
            hashMap.put("spm-cnt", spmCnt);
        }
        if (SystemUtil.isNotEmpty(eventCategory)) {
            hashMap.put("ev_ct", eventCategory);
        }
        hashMap.put("status", success ? "1" : "0");
        if (SystemUtil.isNotEmpty(this.mWebView.getUrl())) {
            String host = Uri.parse(this.mWebView.getUrl()).getHost();
            if (host == null) {
                host = "";
            }
            hashMap.put("host", host);
        }
        putTrackParams(hashMap);
    }

    /**
     * The first argument selects the rule. An empty title always restores the source title. Modes
     * 1 and 2 otherwise set the given title. Mode 0 sets it only when the source title is empty,
     * and any other mode does nothing. For example, with source title "A", setTitleField(0, "B")
     * leaves "A", while setTitleField(2, "B") shows "B".
     */
    public final void setTitleField(int i, String title) {
        String sourceTitle = this.mSource.title;
        if (SystemUtil.isEmpty(title)) {
            this.mWebReaderViewModel.titleField.set(sourceTitle);
        } else if (i == 1 || i == 2) {
            this.mWebReaderViewModel.titleField.set(title);
        } else if (i == 0 && SystemUtil.isEmpty(sourceTitle)) {
            this.mWebReaderViewModel.titleField.set(title);
        }
    }

    /**
     * Decides icons and visibility from the page's option menu, not from the toolbar items. With
     * exactly one toolbar item, the first page item's id (compared ignoring case) picks a share or
     * rules icon shown in the bar, and any other id moves the item to the overflow. With several
     * items, all go to the overflow. menuVisible ends true for any non-empty menu and false for a
     * null or empty one.
     */
    public final void updateMenuIcons(Menu menu, String theme) {
        if (menu != null && menu.size() > 0) {
            int i = 0;
            if (menu.size() == 1) {
                DefaultWebviewBehaviorJSApiHandler.OptionMenu optionMenu = this.optionMenu;
                DefaultWebviewBehaviorJSApiHandler.OptionMenuItem[] items = optionMenu != null ? optionMenu.getItems() : null;
                // When the page has declared no menu, a single item keeps its icon and placement,
                // but the menu is still marked visible below.
                if (items != null) {
                    if (StringsKt.equals("share", items[0].getId(), true)) {
                        MenuItem item2 = menu.getItem(0);
                        if (item2 != null) {
                            int iconRes = R.drawable.ic_share;
                            // Without imsEnabled, or with a null theme, the plain share icon is
                            // used. The white variant applies only to themes "1", "2" and "3".
                            if (this.mSource.imsEnabled && theme != null) {
                                switch (theme) {
                                    case "1":
                                    case "2":
                                    case "3":
                                        iconRes = R.drawable.ic_share_white;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            item2.setIcon(iconRes);
                            item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                        }
                    } else if (StringsKt.equals("rules", items[0].getId(), true)) {
                        MenuItem item3 = menu.getItem(0);
                        if (item3 != null) {
                            item3.setIcon(R.drawable.ic_rules);
                            item3.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                        }
                    } else {
                        MenuItem item = menu.getItem(0);
                        if (item != null) {
                            item.setIcon(null);
                            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                        }
                    }
                }
            } else {
                int size = menu.size();
                while (i < size) {
                    MenuItem item4 = menu.getItem(i);
                    if (item4 != null) {
                        item4.setIcon(null);
                        item4.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                    }
                    i++;
                }
            }
            this.mWebReaderViewModel.menuVisible.set(true);
            return;
        }
        this.mWebReaderViewModel.menuVisible.set(false);
    }

    public final WebReaderSource getMSource() {
        return this.mSource;
    }

    public final Toolbar getMToolbar() {
        return this.mToolbar;
    }

    public final WebReaderViewModel getMWebReaderViewModel() {
        return this.mWebReaderViewModel;
    }

    public final DefaultWebview getMWebView() {
        return this.mWebView;
    }

    public final HashMap<String, String> getLoadedParams() {
        return this.loadedParams;
    }

    /**
     * Request code 1 is the web page's file chooser: the result is parsed into URIs and handed
     * back to the web view. 10001 goes to SelectProductManager, and every other code goes to the
     * share proxy.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1) {
            onFileChosen(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
        } else if (requestCode != 10001) {
            ShareActivityResultProxy.getInstance().onActivityResult(requestCode, resultCode, intent);
        } else {
            SelectProductManager.Companion.getInstance().onActivityResult(resultCode, intent);
        }
    }

    /**
     * Called by the web view when the page asks to go back. It goes through the activity's back
     * handling, which may first step back in the web view's own history.
     */
    @Override
    public void onGoBack() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Steps back through web history while there is any, returning true to consume the press. The
     * cache mode is switched first so the previous page comes from cache when possible. This
     * setting persists for later loads in the same web view. Once history is exhausted, the base
     * class handles the press and false is returned.
     */
    @Override
    public boolean onBackPressed() {
        if (this.mWebView.canGoBack()) {
            WebSettings settings = this.mWebView.getSettings();
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            this.mWebView.goBack();
            return true;
        }
        super.onBackPressed();
        return false;
    }

    /**
     * The view model is scoped to the fragment and outlives its view, and onCreateView adds a new
     * callback each time. Removing the old one stops a destroyed view from receiving scroll
     * updates and prevents duplicate callbacks. The decor listener is removed only when the
     * activity is still reachable, but the reference is dropped in either case.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
        if (this.scrollOffsetCallback != null) {
            this.mWebReaderViewModel.scrollOffset.removeOnPropertyChangedCallback(this.scrollOffsetCallback);
            this.scrollOffsetCallback = null;
        }
        if (this.decorAttachListener != null && getActivity() != null) {
            getActivity().getWindow().getDecorView().removeOnAttachStateChangeListener(this.decorAttachListener);
        }
        this.decorAttachListener = null;
    }

    /**
     * The web view is destroyed only with the fragment, not with its view, so mWebView still
     * refers to the last inflated web view here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mWebView.destroy();
    }

    /**
     * Passes the chooser result, which may be null when the user cancels, straight to the web
     * view.
     */
    public final void onFileChosen(Uri[] uriArr) {
        this.mWebView.onFileChosen(uriArr);
    }

    /**
     * The behavior name is compared after lower-casing, so "setTheme" and "SETTHEME" both match.
     * Only the setTheme behavior is handled, and only when the arguments carry a theme. The theme
     * is applied to colors and icons, then the toolbar menu icons are recomputed for it.
     */
    @Override
    public void onJsBehavior(String behavior, JsonObject jsArgs) {
        if (behavior == null) {
            return;
        }
        String lowerCase = behavior.toLowerCase();
        if (lowerCase.equals("settheme") && jsArgs != null && jsArgs.has("theme")) {
            com.google.gson.JsonElement jsValue = jsArgs.get("theme");
            String theme = jsValue.getAsString();
            applyTheme(theme);
            updateMenuIcons(this.mToolbar.getMenu(), theme);
        }
    }

    /**
     * Adds the page's items to the toolbar using the hash code of each item's id as the menu id.
     * Items whose hash already exists are skipped, so repeated calls do not duplicate entries.
     * Existing items are never removed. The page menu is kept for later click matching. The icons
     * are then recomputed with the source's initial theme, not one set later through setTheme.
     */
    @Override
    public void onOptionMenuSelected(DefaultWebviewBehaviorJSApiHandler.OptionMenu optionMenu) {
        if (!this.menuEnabled) {
            return;
        }
        if (optionMenu != null && optionMenu.getItems() != null) {
            this.optionMenu = optionMenu;
            Menu menu = this.mToolbar.getMenu();
            for (DefaultWebviewBehaviorJSApiHandler.OptionMenuItem optionMenuItem : optionMenu.getItems()) {
                String id = optionMenuItem.getId();
                if (menu.findItem(id.hashCode()) == null) {
                    String id2 = optionMenuItem.getId();
                    menu.add(0, id2.hashCode(), 0, optionMenuItem.getTitle());
                }
            }
            updateMenuIcons(menu, this.mSource.theme);
        }
    }

    /**
     * Layout and listener setup depends on the order here. The source must parse its arguments
     * before imsEnabled, theme and url are read, the bindings must exist before listeners are
     * attached, and the event streams must be subscribed before loading so the first page events
     * are not missed.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.mSource = new WebReaderSource(this);
        if (getArguments() != null && getArguments().getSerializable("article") instanceof Article) { // opened on an article: its report menu
            ReportMenuSource report = new ReportMenuSource(this);
            report.setArticle((Article) getArguments().getSerializable("article"));
            this.mSource = report;
        }
        this.mSource.parseArguments(getArguments());
        putTrackParams(null);
        // Scoped to this fragment, so the same instance and its observable fields survive view
        // recreation.
        ViewModel viewModel = androidx.lifecycle.ViewModelProviders.of(this).get(WebReaderViewModel.class);
        this.mWebReaderViewModel = (WebReaderViewModel) viewModel;
        View root;
        // The translucent layout draws under the status bar. Its styling is deferred until the
        // decor view is attached to a window.
        if (this.mSource.imsEnabled) {
            WebviewTranslucentBinding translucentBinding = WebviewTranslucentBinding.inflate(layoutInflater, viewGroup, false);
            this.mToolbar = translucentBinding.toolbar;
            this.mWebView = translucentBinding.webView;
            this.mFullscreenContainer = translucentBinding.container;
            this.mWebView.setImmersive(true);
            root = translucentBinding.getRoot();
            translucentBinding.setLifecycleOwner(this);
            translucentBinding.setPresenter(this.mWebReaderViewModel);
            WebReaderBinding2 translucentBindingImpl = (WebReaderBinding2) translucentBinding;
            Activity activity = getActivity();
            Window window = activity.getWindow();
            this.decorAttachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    // From API M on, and only on screens without a notch, the toolbar is laid
                    // under a light-mode status bar with no top inset. Otherwise the status bar is
                    // painted black.
                    boolean hasNotch = NotchHelper.hasNotch(WebReaderFragment.this.getActivity());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasNotch) {
                        ImmersiveStatusBar.controller.applyTopInset(WebReaderFragment.this.getActivity(), 0);
                        Activity activity2 = WebReaderFragment.this.getActivity();
                        Window window2 = activity2.getWindow();
                        ImmersiveStatusBar.controller.setLightMode(window2, false);
                        ImmersiveStatusBar.controller.attachToolbar(WebReaderFragment.this.getMToolbar());
                    } else {
                        FragmentActivity activity3 = WebReaderFragment.this.getActivity();
                        FragmentActivity activity4 = WebReaderFragment.this.getActivity();
                        ImmersiveStatusBar.controller.setStatusBarColor(activity3, androidx.core.content.ContextCompat.getColor(activity4, R.color.black));
                        Activity activity5 = WebReaderFragment.this.getActivity();
                        Window window3 = activity5.getWindow();
                        ImmersiveStatusBar.controller.setLightMode(window3, false);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            };
            // Removed again in onDestroyView.
            window.getDecorView().addOnAttachStateChangeListener(this.decorAttachListener);
        } else {
            FragmentWebviewBinding binding = FragmentWebviewBinding.inflate(layoutInflater, viewGroup, false);
            this.mToolbar = binding.toolbar;
            this.mWebView = binding.webView;
            TextView titleText = binding.titleText;
            this.mFullscreenContainer = binding.container;
            root = binding.getRoot();
            binding.setLifecycleOwner(this);
            binding.setViewModel(this.mWebReaderViewModel);
            WebReaderBinding bindingImpl = (WebReaderBinding) binding;
            // The regular layout gets the same status-bar setup immediately, but only from API M
            // on; earlier versions keep the window's default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ImmersiveStatusBar.controller.applyTopInset(getActivity(), 0);
                Activity activity2 = getActivity();
                Window window2 = activity2.getWindow();
                ImmersiveStatusBar.controller.setLightMode(window2, false);
                ImmersiveStatusBar.controller.attachToolbar(this.mToolbar);
            }
        }
        // Applies the theme from the arguments to the colors and icons; the page can change it
        // later through the setTheme behavior.
        applyTheme(this.mSource.theme);
        // Keep the furthest scroll position to report how much of the page was read
        this.scrollOffsetCallback = new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                WebReaderFragment webReaderFragment = WebReaderFragment.this;
                webReaderFragment.scrollOffset = Math.max(webReaderFragment.scrollOffset, webReaderFragment.getMWebReaderViewModel().scrollOffset.get());
                if (webReaderFragment.contentHeightPx > 0) {
                    float visibleBottom = webReaderFragment.getMWebView().getHeight() + webReaderFragment.scrollOffset;
                    float contentHeight = webReaderFragment.contentHeightPx;
                    webReaderFragment.putTrackParam("rd_ratio", String.valueOf(Math.min(1.0f, visibleBottom / (ScreenMetrics.getDensity() * contentHeight))));
                }
            }
        };
        this.mWebReaderViewModel.scrollOffset.addOnPropertyChangedCallback(this.scrollOffsetCallback);
        int i = this.navIconRes;
        if (i != -1) {
            this.mToolbar.setNavigationIcon(i);
        }
        this.mToolbar.setContentInsetStartWithNavigation(0);
        this.mWebView.setGoBackListener(this);
        this.mWebView.setOptionMenuBehaviorListener(this);
        this.mWebView.setJsBehaviorListener(this);
        DefaultWebview defaultWebview3 = this.mWebView;
        FragmentActivity requireActivity = requireActivity();
        defaultWebview3.addJavascriptInterface(new JsBridgeService(defaultWebview3, requireActivity, this), "JSBridgeService");
        // Each subscription is delivered on the main thread and is disposed with the view
        // lifecycle, so events cannot reach a destroyed view.
        this.mWebView.getPageEventObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getViewLifecycleOwner()))).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object obj) {
                onPageEvent(WebReaderFragment.this, (DefaultWebview.PageEvent) obj);
            }
        });
        // Shows or hides a full-screen view supplied by the web view. Showing adds it to the
        // container and sets the window's fullscreen flag. Hiding removes every child and clears
        // the flag. Events are ignored when the layout has no container.
        this.mWebView.getCustomEventObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getViewLifecycleOwner()))).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object obj) {
                DefaultWebview.CustomViewEvent customViewEvent = (DefaultWebview.CustomViewEvent) obj;
                WebReaderFragment webReaderFragment = WebReaderFragment.this;
                if (webReaderFragment.mFullscreenContainer != null) {
                    if (customViewEvent.isShown()) {
                        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        webReaderFragment.mFullscreenContainer.setVisibility(View.VISIBLE);
                        webReaderFragment.mFullscreenContainer.addView(customViewEvent.getView(), params);
                        Activity activity = webReaderFragment.getActivity();
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        webReaderFragment.mFullscreenContainer.setVisibility(View.GONE);
                        webReaderFragment.mFullscreenContainer.removeAllViews();
                        Activity activity = webReaderFragment.getActivity();
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                }
            }
        });
        this.mWebView.getPageErrorEventObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getViewLifecycleOwner()))).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object obj) {
                onPageError(WebReaderFragment.this, (DefaultWebview.PageErrorEvent) obj);
            }
        });
        // Both flags are set before any load, so they apply from the first page.
        this.mWebView.setBanPageJump(this.mSource.banJump);
        this.mWebView.setHandleOverride(this.handleOverride);
        // A URL takes priority. Inline HTML is loaded only when no URL is given, and when both are
        // empty nothing is loaded.
        CharSequence charSequence = this.mSource.url;
        if (charSequence == null || charSequence.length() == 0) {
            CharSequence content = this.mSource.content;
            if (content != null && content.length() > 0) {
                this.mWebView.loadDataWithBaseURL(null, this.mSource.content, "text/html", "UTF-8", null);
            }
        } else {
            // Hook run just before a URL load; it does nothing here, and a subclass can override
            // it.
            prepareLoad();
            this.mWebView.loadUrl(this.mSource.url);
            this.referUrl = this.mSource.url;
        }
        // Mode 1 shows the source title. Mode 0 then uses extraSource only when the source title
        // is empty. If extraSource is empty, the source title is set again.
        setTitleField(1, this.mSource.title);
        setTitleField(0, this.mSource.extraSource);
        this.mWebReaderViewModel.menuVisible.set(false);
        this.mWebReaderViewModel.showProgress.set(this.mSource.showProgressBar);
        this.mWebReaderViewModel.getFloatBubble().set(this.mSource.floatBubble);
        this.mWebView.setMFragmentRef(new WeakReference<>(this));
        // Debug builds get the debug menu first, so the source's own items are added after it and
        // the icon logic sees all of them.
        if (DebugConfig.Companion.isDebugEnabled()) {
            this.mToolbar.inflateMenu(R.menu.webreader_menu_debug);
        }
        Menu menu = this.mToolbar.getMenu();
        if (menu != null && this.menuEnabled) {
            this.mSource.setupMenu(menu);
        }
        updateMenuIcons(menu, this.mSource.theme);
        // Fixed debug ids are handled here and always consume the click. Any other id is offered
        // to the source first, and its answer becomes the result when it intercepts. Otherwise the
        // item's title is matched ignoring case against the page's menu. The first match sends its
        // id to the page's onOptionsItemSelected event, and no match returns false.
        this.mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                boolean handled = true;
                switch (itemId) {
                    case R.id.menu_debug:
                        WebView.setWebContentsDebuggingEnabled(true);
                        break;
                    case R.id.menu_refresh:
                        WebReaderFragment.this.getMWebView().reloadPage();
                        break;
                    case R.id.menu_send_log:
                        LogReporter.LogActions.promptAndSend(WebReaderFragment.this);
                        break;
                    case R.id.menu_supercache:
                        WebReaderFragment.this.getMWebView().toggleIntercept();
                        break;
                    case R.id.menu_voyeur:
                        WebReaderFragment.this.getMWebView().toggleMessageView();
                        break;
                    default: {
                        boolean shouldIntercept = WebReaderFragment.this.getMSource().shouldIntercept(menuItem.getItemId());
                        if (!shouldIntercept) {
                            // Items added by the page are forwarded to its JS handler by title
                            WebReaderFragment webReaderFragment = WebReaderFragment.this;
                            String itemTitle = menuItem.getTitle().toString();
                            DefaultWebviewBehaviorJSApiHandler.OptionMenu pageMenu = webReaderFragment.optionMenu;
                            if (pageMenu != null && pageMenu.getItems() != null && SystemUtil.isNotEmpty(itemTitle)) {
                                DefaultWebviewBehaviorJSApiHandler.OptionMenuItem[] items = webReaderFragment.optionMenu.getItems();
                                for (DefaultWebviewBehaviorJSApiHandler.OptionMenuItem optionMenuItem : items) {
                                    String title = optionMenuItem.getTitle();
                                    if (StringsKt.equals(itemTitle, title, true)) {
                                        DefaultWebview defaultWebview = webReaderFragment.mWebView;
                                        String onOptionsItemSelected = webReaderFragment.optionMenu.getEvents().getOnOptionsItemSelected();
                                        Object[] objArr = {optionMenuItem.getId()};
                                        // Builds the payload with single quotes around the key and
                                        // value, for example {'id':'share'} for an item with id
                                        // share.
                                        String format = String.format("{'id':'%s'}", Arrays.copyOf(objArr, objArr.length));
                                        WebViewRegistry.Companion.sendEvent(defaultWebview, onOptionsItemSelected, format);
                                        return handled;
                                    }
                                }
                            }
                            handled = false;
                            break;
                        }
                        handled = shouldIntercept;
                        break;
                    }
                }
                return handled;
            }
        });
        return root;
    }

    /**
     * Marks that the fragment went to the background, so the next onResume notifies the page.
     */
    @Override
    public void onPause() {
        this.pageResumed = true;
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
        super.onPause();
    }

    /**
     * The tracker page is reopened with the last page name and properties. The resumeForeground
     * event is sent only after a pause, not on the first resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        String pageName = SystemUtil.isNotEmpty(this.spmUrl) ? this.spmUrl : "page_vseek_webview";
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(getActivity(), pageName);
        if (SystemUtil.isNotEmpty(this.extraParams)) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(getActivity(), this.extraParams);
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), this.trackParams);
        if (this.pageResumed) {
            this.pageResumed = false;
            WebViewRegistry.Companion.sendEvent(this.mWebView, "resumeForeground", "");
        }
    }

    /**
     * Keeps the view in the base class's fragmentView field and sets up the toolbar through the
     * base class's initToolbar.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        this.fragmentView = view;
        initToolbar(view);
        FragmentActivity activity = requireActivity();
        new SoftKeyboardHelper(activity);
    }

    public void prepareLoad() {
    }

    /**
     * Stores the flag for a later onCreateView and also applies it at once when a web view already
     * exists.
     */
    public final void setHandleOverride(boolean handleOverride) {
        this.handleOverride = handleOverride;
        DefaultWebview defaultWebview = this.mWebView;
        if (defaultWebview != null) {
            defaultWebview.setHandleOverride(handleOverride);
        }
    }

    /**
     * Affects only menu setup and page menu requests that happen after this call.
     */
    public final void setMenuEnabled(boolean menuEnabled) {
        this.menuEnabled = menuEnabled;
    }

    /**
     * Kept for onCreateView, which applies it when not -1, and applied immediately if the toolbar
     * is already inflated.
     */
    public final void setNavIcon(int navIconRes) {
        this.navIconRes = navIconRes;
        Toolbar toolbar = this.mToolbar;
        if (toolbar != null) {
            toolbar.setNavigationIcon(navIconRes);
        }
    }
}
