/*
 * Measures what percentage of a view's height is actually visible, using one reusable Rect for the
 * measurement.
 */
package app.list.activation;

import android.graphics.Rect;
import android.view.View;

public class VisibilityCalculator {

    /**
     * Reused by each call and overwritten by getLocalVisibleRect, so its contents after a call
     * describe only the latest view.
     */
    public Rect visibleRect;

    public VisibilityCalculator() {
        visibleRect = new Rect();
    }

    public int getVisiblePercent(View view) {
        if (view == null) {
            return 0;
        }
        Rect localRect = visibleRect;
        // A view with no visible area returns 0, as does a null view or one of zero height, which
        // also keeps the division below from dividing by zero.
        if (!view.getLocalVisibleRect(localRect)) {
            return 0;
        }
        int height = view.getHeight();
        if (height == 0) {
            return 0;
        }
        int percent;
        int top = localRect.top;
        if (top > 0) {
            // A positive top means the top of the view is clipped. For example, height 200 with
            // top 50 gives (200-50)*100/200 = 75.
            percent = (height - top) * 100 / height;
        } else {
            int bottom = localRect.bottom;
            // A bottom inside the view means the lower part is clipped, so bottom 120 of 200 gives
            // 60. Any other bottom value counts as fully visible.
            if (bottom <= 0 || bottom >= height) {
                percent = 100;
            } else {
                percent = (bottom * 100) / height;
            }
        }
        return percent;
    }

}
