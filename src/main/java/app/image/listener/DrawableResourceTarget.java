/*
 * Glide target that ignores both the loaded resource and the clear, so a request can run with no
 * view to draw into.
 */
package app.image.listener;

import com.bumptech.glide.request.target.CustomTarget;

public final class DrawableResourceTarget extends CustomTarget {
    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        // The loaded drawable is not used.
    }

    @Override
    public void onLoadCleared(android.graphics.drawable.Drawable placeholder) {
    }
}
