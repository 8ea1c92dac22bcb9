/*
 * Restores a view to full opacity when an animation it listens to ends, so a fade never leaves the
 * view partly transparent.
 */
package app.image.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AlphaResetListener extends AnimatorListenerAdapter {
    public final View view;

    public AlphaResetListener(View view) {
        super();
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.view.setAlpha(1.0f);
    }
}
