/*
 * Sets a drawable's bounds to a square of the given size, or to its intrinsic size when the size
 * isn't positive; null drawables are ignored.
 */
package app.image.listener;

import android.graphics.drawable.Drawable;

public final class DrawableBoundsHelper {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final void applyBounds(Drawable drawable, float size) {
            if (drawable != null) {
                // A non-positive size keeps the drawable's intrinsic bounds.
                if (size <= ((float) 0)) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    return;
                }
                // The cast truncates, so 24.9 gives 24x24 bounds.
                int dpSize = (int) size;
                drawable.setBounds(0, 0, dpSize, dpSize);
            }
        }
    }
}
