/*
 * Tries the wrapped factory first, and falls back to the built-in numeric style codes in
 * DefaultStyleFactory when that factory is null or returns null.
 */
package app.push.handler.show;

import android.content.Context;

import app.push.message.PushMsg;

public class FallbackStyleFactory implements StyleFactory {
    public StyleFactory fallback;

    public FallbackStyleFactory(StyleFactory factory) {
        this.fallback = factory;
    }

    @Override // app.push.handler.show.StyleFactory
    public StyleBuilder createStyle(Context context, PushMsg msg) {
        StyleBuilder builder = null;
        StyleFactory styleFactory = this.fallback;
        if (styleFactory != null) {
            builder = styleFactory.createStyle(context, msg);
        }
        if (builder == null) {
            // This can still return null when the style code is unknown.
            return new DefaultStyleFactory().createStyle(context, msg);
        }
        return builder;
    }
}
