// Stand-in for the UC WebView settings: passes each setting on to the wrapped platform android.webkit.WebSettings.
package com.uc.webview.export;

public class WebSettings {
    public enum RenderPriority { NORMAL, HIGH, LOW }

    public enum PluginState { ON, ON_DEMAND, OFF }

    private final android.webkit.WebSettings settings;
    private PluginState pluginState = PluginState.OFF;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setAllowFileAccess(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    public void setAllowContentAccess(boolean allow) {
        settings.setAllowContentAccess(allow);
    }

    public void setDatabaseEnabled(boolean enabled) {
        settings.setDatabaseEnabled(enabled);
    }

    public void setDomStorageEnabled(boolean enabled) {
        settings.setDomStorageEnabled(enabled);
    }

    public void setRenderPriority(RenderPriority priority) {
        settings.setRenderPriority(android.webkit.WebSettings.RenderPriority.valueOf(priority.name()));
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    /** The platform core runs no plugins; the state is only kept. */
    public void setPluginState(PluginState state) {
        pluginState = state;
    }

    public PluginState getPluginState() {
        return pluginState;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        settings.setMediaPlaybackRequiresUserGesture(require);
    }
}
