/*
 * Empty marker type; SystemWebView casts handlers to YoutubeWebPlayer.JsBridge.
 */
package web.player;

public interface JsHandler {
}
