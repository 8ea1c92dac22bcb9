package core.app.business.publish.content;

import com.google.android.material.appbar.AppBarLayout;

/** The publish page's app bar moves only with the nested scroll, never by dragging it directly. */
public final class AppBarDragCallback extends AppBarLayout.Behavior.DragCallback {
    @Override
    public boolean canDrag(AppBarLayout appBarLayout) {
        return false;
    }
}
