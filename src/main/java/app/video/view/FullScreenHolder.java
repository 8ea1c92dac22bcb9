/*
 * Holds the state for showing a view full screen in its own window. A remote-config flag, read in
 * the constructor, decides whether the window parameters and the WindowManager are set up. The
 * view and parentView fields record what ViewDetachListener later puts back into its former
 * parent.
 */
package app.video.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.video.meta.BundleReporter;

public class FullScreenHolder {
    public boolean enabled;
    public View view; //绑定window，进行还原父布局使用
    public ViewGroup parentView; //记录跟父布局
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public Context context;
    public boolean hidden = false;
    public FrameLayout container;
    public boolean attached;

    public FullScreenHolder(Context context) {
        this.context = context;
        // Read once here; when false, layoutParams and windowManager stay null, so callers must
        // check enabled before using them.
        enabled = BundleReporter.BundleReporterHolder.instance.extras.getBoolean("AB533CEAE916C0F28407DAD471CC379E", false);
        if (enabled) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.gravity = Gravity.START | Gravity.TOP;
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            // FLAG_NOT_FOCUSABLE keeps key input focus with the activity window beneath this one.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
    }
}
