/*
 * Resizes the activity's first content child to the visible window height on each global layout,
 * so the view shrinks while the soft keyboard covers the screen and returns to full height
 * afterwards. The constructor registers the listener and caches the layout params. Each pass
 * compares the visible frame with the remembered full height.
 */
package h.a.layout;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import app.device.ScreenMetrics;

public class SoftKeyboardHelper {
    /**
     * Visible height from the last pass that resized the view; because it starts at 0, the first
     * pass with a nonzero frame always resizes.
     */
    public int                        previousHeight;
    /**
     * Learned on the first layout where the content is taller than half the screen's longer side;
     * it stays 0 until then.
     */
    public int                        fullHeight;
    public View                       contentView;
    public FrameLayout.LayoutParams   contentParams;

    /**
     * android.R.id.content must already hold a child when this runs, so build the helper after
     * setContentView; the listener is not removed here.
     */
    public SoftKeyboardHelper(Activity activity) {
        @SuppressWarnings("ConstantConditions")
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this::onGlobalLayout);
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public final void onGlobalLayout() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        if (fullHeight <= 0 && contentView.getMeasuredHeight() > ScreenMetrics.getLongerSide() / 2) {
            fullHeight = contentView.getMeasuredHeight();
        }
        if (visibleHeight != previousHeight) {
            int diff = (fullHeight - visibleHeight);
            // Example: with fullHeight 2000 and a visible height of 1200, diff is 800, which is
            // more than 500, so the height becomes 1200. A visible height of 1900 gives diff 100,
            // so the height resets to 2000.
            if (diff > fullHeight / 4) {
                // keyboard probably just became visible
                // shrink down
                contentParams.height = fullHeight - diff;
            } else {
                // keyboard probably became invisible
                // reset to full height
                contentParams.height = fullHeight;
            }
            // While fullHeight is still 0, the height set above is 0, so the root view's height is
            // used instead.
            if (contentParams.height <= 0) {
                contentParams.height = contentView.getRootView().getHeight();
            }
            contentView.requestLayout();
            // The height is stored only after resizing, so later passes with the same visible
            // height do nothing, including the pass that requestLayout triggers.
            previousHeight = visibleHeight;
        }
    }
}
