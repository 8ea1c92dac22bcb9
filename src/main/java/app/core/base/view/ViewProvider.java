package app.core.base.view;

import android.view.View;

/**
 * Something that shows itself through a view.
 */
public interface ViewProvider {
    View getView();
}
