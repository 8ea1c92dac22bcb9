/*
 * The shared surface the player uses for either WebView implementation: view access, reuse and
 * core-type queries, callback setters, page loading, JavaScript and lifecycle calls.
 */
package web.player;

import android.view.View;
import android.webkit.ValueCallback;

public interface WebViewAdapter<T extends View> {
	public T getView();
	
	public boolean canMultiplex();
	
	public boolean isUseExternalUi();
	
	public int getWebCoreType();
	
	public void setWebViewClientCallBack(UrlOverrideCallback callback);
	
	/**
	 * An abstract class rather than an interface; SystemWebView ignores the boolean it returns.
	 */
	public abstract class UrlOverrideCallback{
		public abstract boolean shouldOverrideUrl(View view, String url);
	}
	
	public interface FullScreenListener{
		
	}
	
	public void setFullScreenListener(FullScreenListener listener);
	
	public void setJsHandler(JsHandler handler);
	
	public void loadUrl(String url);
	
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);
	
	public void evaluateJavascript(String script, ValueCallback<String> resultCallback);
	
	public void destroy();
	
	public void onPause();
	
	public interface CustomViewHolder{}
}
