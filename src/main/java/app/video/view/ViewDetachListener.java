/*
 * When the view this listener is registered on detaches, it moves owner.view out of whatever
 * parent holds it and back into the recorded parentView. It then clears both fields, so the
 * restore runs only once.
 */
package app.video.view;

import android.view.View;
import android.view.ViewGroup;

public class ViewDetachListener implements View.OnAttachStateChangeListener {
    public final FullScreenHolder owner;

    @Override
    public void onViewAttachedToWindow(View view) {

    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        if (owner.view != null) {
            if (owner.view.getParent() != null) {
                ((ViewGroup) owner.view.getParent()).removeView(owner.view);
            }
            if (owner.parentView != null) {
                owner.parentView.addView(owner.view);
            }
            owner.view = null;
            owner.parentView = null;
        }
    }

    public ViewDetachListener(FullScreenHolder owner) {
        this.owner = owner;
    }
}
