/*
 * Wraps a com.uc.webview.export WebView behind WebViewAdapter. It reuses a view it is given or
 * creates one, then applies the same settings as SystemWebView. Page loading, JavaScript, pause
 * and destroy are delegated to the wrapped view. The full-screen, JS handler and URL callback
 * setters drop their arguments, and the attached clients add no behaviour, so prompts, navigations
 * and resource requests from this view never reach the player or WebCacheManager.
 */
package web.player;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

/**
 * Implements the raw adapter type, so getView is typed as a plain View.
 */
public class UcWebView implements WebViewAdapter{
	public WebView webView;
	public boolean canMultiplexing = true;
	public boolean isUseExternalUi = false;

	/**
	 * A non-null existingView must be a UC WebView and is reused; null creates a new one.
	 */
	public UcWebView(Context context, Object existingView){
		if(existingView!=null){
			webView = (WebView) existingView;
		}else {
			webView = new WebView(context);
		}
		WebSettings webSettings = webView.getSettings();
		if(webSettings!=null){
			webSettings.setAllowFileAccess(true);
			webSettings.setAllowContentAccess(true);
			webSettings.setDatabaseEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setRenderPriority(com.uc.webview.export.WebSettings.RenderPriority.HIGH);
			webSettings.setCacheMode(1);
			webSettings.setPluginState(WebSettings.PluginState.ON);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setMediaPlaybackRequiresUserGesture(false);
		}
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setClickable(true);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// Installing these empty clients replaces any clients a reused view already had.
		webView.setWebChromeClient(new UcChromeClient());
		webView.setWebViewClient(new UcWebClient());
	}

	@Override
	public boolean canMultiplex() {
		// The view may be reused only while its current core type equals the globally selected
		// WebView.getCoreType() and the flag allows it.
		return WebView.getCoreType() == webView.getCurrentViewCoreType() && canMultiplexing;
	}

	@Override
	public boolean isUseExternalUi() {
		return isUseExternalUi;
	}

	@Override
	public View getView() {
		return webView;
	}

	@Override
	public void destroy() {
		webView.destroy();
	}

	@Override
	public void onPause() {
		webView.onPause();
	}

	/**
	 * The listener is ignored, so full-screen changes are not reported through this adapter.
	 */
	@Override
	public void setFullScreenListener(FullScreenListener listener) {
	}

	@Override
	public void setJsHandler(JsHandler handler) {
	}

	/**
	 * The callback is ignored, so navigations are not handed to the player.
	 */
	@Override
	public void setWebViewClientCallBack(UrlOverrideCallback callback) {
	}

	@Override
	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	@Override
	public void evaluateJavascript(String script, ValueCallback resultCallback) {
		webView.evaluateJavascript(script,resultCallback);
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		webView.loadDataWithBaseURL(baseUrl,data,mimeType,encoding,historyUrl);
	}

    public class UcWebClient extends WebViewClient {
    }

    public class UcChromeClient extends WebChromeClient {
    }

	@Override
	public int getWebCoreType(){
		// Maps the UC core type onto the adapter numbering: 2 becomes 1, 1 becomes 2, and any
		// other value becomes 3. A view reporting 2 therefore gets the same value as
		// SystemWebView.
		int type = webView.getCurrentViewCoreType();
		if(type == 2){
			return 1;
		}else if(type == 1){
			return 2;
		}else{
			return 3;
		}
	}
}
