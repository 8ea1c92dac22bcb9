package app.image.listener;

import android.graphics.drawable.Drawable;
import android.view.View;

import h.i.a.q.o.r_2;
import h.i.a.u.j.i;

/**
 * Applies the loaded result as the view's background, not as image content. Both callbacks return
 * true.
 */
public final class BackgroundDrawableListener implements h.i.a.u.e {
    public final Drawable background;
    public final View view;

    public BackgroundDrawableListener(Drawable drawable, View view) {
        super();
        this.background = drawable;
        this.view = view;
    }

    // On failure, fall back to the given background drawable if there is one.
    @Override
    public boolean a(r_2 exception, Object model, i target, boolean isFirstResource) {
        // With no fallback drawable, a failed load leaves the current background as it was.
        if (background != null) {
            view.setBackgroundDrawable(background);
        }
        return true;
    }

    @Override
    public boolean a(Object resource, Object model, i target, h.i.a.q.a dataSource, boolean isFirstResource) {
        // The resource is cast without a check, so any non-Drawable result throws
        // ClassCastException here.
        view.setBackgroundDrawable((Drawable) resource);
        return true;
    }
}
