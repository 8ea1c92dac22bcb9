/*
 * Holds the settings a web reader page loads with: URL, title, inline content, flags, theme,
 * background colour and an optional float bubble. parseArguments fills them from the fragment's
 * argument Bundle. Non-empty query parameters of the URL are first copied into that Bundle, so
 * they can override the arguments read afterwards. Fields keep their initial values when
 * parseArguments gets no Bundle. setupMenu and shouldIntercept are hooks that do nothing or return
 * false here.
 */
package com.garrovan.business.reader.webview;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import androidx.annotation.Keep;
import h.g.util.TextUtil;

import java.io.Serializable;
import java.util.Set;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public class WebReaderSource {
    public String title;
    public String url;
    public String content;
    public String extraSource;
    public boolean banJump;
    public boolean imsEnabled;
    public FloatBubble floatBubble;
    public boolean showProgressBar = true;
    /**
     * Stays "default" until parseArguments runs; that method replaces it with the "thm" argument
     * or "0".
     */
    public String theme = "default";
    public String backgroundColor = "0";

    public String[] excludedParams  = new String[0];

    public final Fragment fragment;

    public WebReaderSource(Fragment fragment) {
        if (fragment == null) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            throw null;
        }
        this.fragment = fragment;
    }

    public void setupMenu(Menu menu) {
        if (menu == null) {
            Intrinsics.checkNotNullParameter(menu, "menu");
            throw null;
        }
    }

    /**
     * A null Bundle leaves every field unchanged; the URL handling runs only when "url" is
     * non-empty.
     */
    public void parseArguments(Bundle arguments) {
        if (arguments != null) {
            this.url = arguments.getString("url");
            CharSequence urlText = this.url;
            if (urlText != null && urlText.length() != 0) {
                String string = this.url;
                if (string == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else if (!StringsKt.startsWith(string, "http", false)) {
                    StringBuilder sb = TextUtil.newBuilder("http://");
                    String string2 = this.url;
                    if (string2 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    sb.append(string2);
                    this.url = sb.toString();
                }
                Uri uri = Uri.parse(this.url);
                Intrinsics.checkExpressionValueIsNotNull(uri, "uri");
                Set<String> queryParameterNames = uri.getQueryParameterNames();
                Intrinsics.checkExpressionValueIsNotNull(queryParameterNames, "uri.queryParameterNames");
                // Copy non-empty query parameters of the url, except float_bubble, into the arguments
                for (String key : queryParameterNames) {
                    String value = uri.getQueryParameter(key);
                    // "float_bubble" is skipped because a String stored under that key would fail
                    // the FloatBubble cast below.
                    if (value != null && value.length() != 0 && !"float_bubble".equals(key)) {
                        arguments.putString(key, value);
                    }
                }
            }
            // Only the exact string "1" turns this on, whether it comes from the arguments or the
            // URL.
            this.imsEnabled = Intrinsics.areEqual(arguments.getString("ims"), "1");
            this.title = arguments.getString("title");
            // getBoolean returns the default for a String stored under the key, so "ban_jump" or
            // "show_progressbar" copied from the URL has no effect.
            this.banJump = arguments.getBoolean("ban_jump", false);
            this.showProgressBar = arguments.getBoolean("show_progressbar", true);
            this.floatBubble = (FloatBubble) arguments.getSerializable("float_bubble");
            String themeValue = arguments.getString("thm", "0");
            Intrinsics.checkExpressionValueIsNotNull(themeValue, "arguments.getString(Rout….Value.KEY_THEME_DEFAULT)");
            this.theme = themeValue;
            String backgroundColorValue = arguments.getString("bgc", "0");
            Intrinsics.checkExpressionValueIsNotNull(backgroundColorValue, "arguments.getString(Rout…BACKGROUND_COLOR_DEFAULT)");
            this.backgroundColor = backgroundColorValue;
            // Below API 23, imsEnabled is forced off whatever the arguments say.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                this.imsEnabled = false;
            }
            this.content = arguments.getString("content");
        }
    }

    /**
     * The base version intercepts no type; subclasses override it to claim specific types.
     */
    public boolean shouldIntercept(int type) {
        return false;
    }

    /**
     * A Serializable holder for a float bubble's image URL, title and link, so it can travel in a
     * Bundle under "float_bubble".
     */
    @Keep
    public static final class FloatBubble implements Serializable {

        public String imageUrl;

        public String title;

        public String url;

        public final String getImageUrl() {
            return this.imageUrl;
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getUrl() {
            return this.url;
        }

        public final void setImageUrl(String str) {
            this.imageUrl = str;
        }

        public final void setTitle(String str) {
            this.title = str;
        }

        public final void setUrl(String str) {
            this.url = str;
        }
    }
}
