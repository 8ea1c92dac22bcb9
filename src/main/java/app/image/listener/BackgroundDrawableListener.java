/*
 * Glide request listener that sets the loaded image as a view's background instead of on the
 * target, falling back to an optional drawable when the load fails.
 */
package app.image.listener;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public final class BackgroundDrawableListener implements com.bumptech.glide.request.RequestListener {
    public final Drawable background;
    public final View view;

    public BackgroundDrawableListener(Drawable drawable, View view) {
        super();
        this.background = drawable;
        this.view = view;
    }

    // On failure, fall back to the given background drawable if there is one.
    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        if (background != null) {
            view.setBackgroundDrawable(background);
        }
        // Returning true tells Glide the failure is handled, so the target's own error handling is
        // skipped.
        return true;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        // The cast requires a Drawable request, and returning true keeps Glide from also setting
        // the target.
        view.setBackgroundDrawable((Drawable) resource);
        return true;
    }
}
