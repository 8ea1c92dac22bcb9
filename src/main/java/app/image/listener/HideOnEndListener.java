/*
 * On animation end, hides the view with GONE and restores full alpha so it appears opaque when
 * shown again.
 */
package app.image.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import h.a.layout.Ids;

public final class HideOnEndListener extends AnimatorListenerAdapter {
    public final View view;

    public HideOnEndListener(View view) {
        super();
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.view.setAlpha(1.0f);
        this.view.setVisibility(View.GONE);
        // Clears the tag stored under this id once the hide is done.
        this.view.setTag(Ids.animation_going_to_gone, null);
    }
}
