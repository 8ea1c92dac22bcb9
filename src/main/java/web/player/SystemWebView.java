/*
 * Configures the platform WebView for the web player and wires its callbacks into the player and
 * WebCacheManager. ChromeClient turns JavaScript prompts into events for the JsHandler and reports
 * entering and leaving full screen to the player behind the FullScreenListener. WebClient hands
 * navigations to the UrlOverrideCallback, forwards load errors to the player's JS bridge and lets
 * the cache answer resource requests. Listeners are set after construction, and each callback
 * reads the current field, so an unset listener leaves the default WebView behaviour. The listener
 * types are cast to concrete player classes, so only those classes may be passed.
 */
package web.player;

import app.core.video.player.web.CustomViewBridge;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.player.youtube.MediaPlayerListener;
import app.player.youtube.VideoPlayer;
import app.player.youtube.WebPlayer;
import app.player.youtube.YoutubeWebPlayer;
import video.cache.WebCacheManager;

/**
 * Acts as its own adapter: getView returns this, and most adapter calls go straight to WebView.
 */
public class SystemWebView extends WebView implements WebViewAdapter<WebView> {
	public FullScreenListener fullScreenListener;
	public UrlOverrideCallback urlOverrideCallback;
	public JsHandler jsHandler;
	/**
	 * Returned by canMultiplex as it stands; unlike UcWebView, no core-type check is made.
	 */
	public boolean canMultiplexing = true;
	public boolean isUseExternalUi = false;

	/**
	 * A 1x1 poster, built once by getDefaultVideoPoster and reused after that.
	 */
	public Bitmap defaultPoster;

	public SystemWebView(Context context) {
		super(context);

		WebSettings webSettings = getSettings();
		if (webSettings != null) {
			webSettings.setAllowFileAccess(true);//允许文件访问
			webSettings.setAllowContentAccess(true);//允许内容提供者访问
			webSettings.setDatabaseEnabled(true);//设置数据库
			webSettings.setDomStorageEnabled(true);//启用DOM和DOM存储 API
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//设置渲染优先级
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置缓存模式
			webSettings.setPluginState(WebSettings.PluginState.ON);//设置启用插件
			webSettings.setJavaScriptEnabled(true);//允许运行javascript
			webSettings.setLoadWithOverviewMode(true);//页面会适配到屏幕大小
			webSettings.setMediaPlaybackRequiresUserGesture(false);//允许视频不需要用户操作，自动播放
		}
		setHorizontalScrollBarEnabled(false);//隐藏水平滚动条
		setVerticalScrollBarEnabled(false);//隐藏垂直滚动条
		setClickable(true);//允许点击事件
		// Transparent, so whatever lies behind the view shows through where the page draws
		// nothing.
		setBackgroundColor(Color.TRANSPARENT);
		setWebChromeClient(new ChromeClient());//处理JS提示、全屏和视频封面
		setWebViewClient(new WebClient());//处理各种通知、请求事件
	}

	@Override
	public boolean canMultiplex() {
		return canMultiplexing;
	}

	@Override
	public boolean isUseExternalUi() {
		return isUseExternalUi;
	}

	@Override
	public void destroy() {
		// Only the full-screen listener is cleared before the WebView is destroyed; the JS handler
		// and URL callback stay set.
		fullScreenListener = null;
		super.destroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void setFullScreenListener(FullScreenListener listener) {
		fullScreenListener = listener;
	}

	@Override
	public void setJsHandler(JsHandler handler) {
		jsHandler = handler;
	}

	@Override
	public void setWebViewClientCallBack(UrlOverrideCallback callback) {
		urlOverrideCallback = callback;
	}

	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
	}

	@Override
	public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
		super.evaluateJavascript(script, resultCallback);
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	@Override
	public int getWebCoreType() {
		// Constant 1 here; UcWebView derives its value from the UC view's current core type.
		return 1;
	}

	public void setCanMultiplexing(boolean multiplexing) {
		this.canMultiplexing = multiplexing;
	}

	public void setIsUseExternalUi(boolean useExternalUi) {
		this.isUseExternalUi = useExternalUi;
	}

	@Override
	public WebView getView() {
		return this;
	}

	/**
	 * Reads the outer view's fields on every callback, so the setters may be called at any time
	 * after construction.
	 */
	public class ChromeClient extends WebChromeClient {

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			// With a handler set, the prompt message and default value go to the bridge, the
			// result is confirmed, and returning true suppresses the default prompt dialog.
			// Without a handler, the normal dialog is shown.
			JsHandler handler = jsHandler;
			if (handler != null) {
				YoutubeWebPlayer.JsBridge jsBridge = (YoutubeWebPlayer.JsBridge) handler;
				jsBridge.handleJsEvent(message, defaultValue);
				result.confirm();
				return true;
			}

			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		/**
		 * The listener must be a WebPlayer.FullScreenListener, and its player's seek listener a
		 * MediaPlayerListener.
		 */
		@Override
		public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
			super.onShowCustomView(view, customViewCallback);
			FullScreenListener fullScreenListener = SystemWebView.this.fullScreenListener;
			if (fullScreenListener != null) {
				// The holder marks full screen as active and keeps the callback that dismisses it;
				// onHideCustomView resets it to null.
				CustomViewHolder customViewHolder = new CustomViewBridge(customViewCallback);
				WebPlayer.FullScreenListener fullScreenHandler = (WebPlayer.FullScreenListener) fullScreenListener;
				WebPlayer.assignCustomViewCallback(fullScreenHandler.player, customViewHolder);
				// The player is told about the change only after the callback holder has been
				// stored.
				VideoPlayer.OnSeekListener seekListener = fullScreenHandler.player.fullScreenListener;
				if (seekListener != null) {
					((MediaPlayerListener) seekListener).onEnterFullScreen();
				}
			}
		}

		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
			FullScreenListener fullScreenListener = SystemWebView.this.fullScreenListener;
			if (fullScreenListener != null) {
				WebPlayer.FullScreenListener fullScreenHandler = (WebPlayer.FullScreenListener) fullScreenListener;
				// The holder is cleared before onExitFullScreen runs, in the same order as in
				// onShowCustomView.
				WebPlayer.assignCustomViewCallback(fullScreenHandler.player, null);
				VideoPlayer.OnSeekListener seekListener = fullScreenHandler.player.fullScreenListener;
				if (seekListener != null) {
					((MediaPlayerListener) seekListener).onExitFullScreen();
				}
			}
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			// If creating the bitmap throws, the field stays null and the platform poster is
			// returned; the next call tries again.
			if (defaultPoster == null) {
				try {
					defaultPoster = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
				} catch (Exception ignore) {
				}
			}
			return (defaultPoster == null) ? super.getDefaultVideoPoster() : defaultPoster;
		}
	}

	public class WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// With a callback set, every navigation is handed to it, and returning true stops the
			// WebView from loading the URL itself; the callback's boolean result is ignored.
			UrlOverrideCallback urlOverrideCallback = SystemWebView.this.urlOverrideCallback;
			if (urlOverrideCallback != null) {
				urlOverrideCallback.shouldOverrideUrl(view, url);
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The callback must be a YoutubeWebPlayer.WebClient. If its viewRef is empty or has no
			// jsBridge, the error is dropped.
			WebViewAdapter.UrlOverrideCallback callback = SystemWebView.this.urlOverrideCallback;
			if (callback != null) {
				YoutubeWebPlayer.WebClient webClient = (YoutubeWebPlayer.WebClient) callback;
				if (webClient.viewRef != null && webClient.viewRef.get() != null && webClient.viewRef.get().jsBridge != null) {
					webClient.viewRef.get().jsBridge.handleError(description);
				}
			}
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			// The cache is consulted only while a UrlOverrideCallback is set. A hit is rebuilt
			// from the cached MIME type, encoding and stream, and a miss returns the default
			// handling.
			WebViewAdapter.UrlOverrideCallback callback = SystemWebView.this.urlOverrideCallback;
			if (callback != null) {
				String url = request.getUrl().toString();
				YoutubeWebPlayer.WebClient webClient = (YoutubeWebPlayer.WebClient) callback;
				WebResourceResponse cacheResponse = WebCacheManager.getInstance().interceptRequest(url);
				if (cacheResponse != null) {
					return new WebResourceResponse(cacheResponse.getMimeType(), cacheResponse.getEncoding(), cacheResponse.getData());
				}
			}
			return super.shouldInterceptRequest(view, request);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);

		}
	}


}
