// Stand-in for the UC WebView chrome client type: the platform android.webkit.WebChromeClient.
package com.uc.webview.export;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
