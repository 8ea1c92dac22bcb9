// Stand-in for the UC WebView client type: the platform android.webkit.WebViewClient.
package com.uc.webview.export;

public class WebViewClient extends android.webkit.WebViewClient {
}
