/*
 * Turns raw sensor rotation in degrees into one of four activity orientation constants and tells
 * the callback only when that constant changes. The starting value is the activity's requested
 * orientation, so a first reading that matches it fires nothing. setOrientationEnabled starts or
 * stops the sensor listener.
 */
package app.video.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

public class OrientationHelper {
    //绑定屏幕方向监听器
    public OrientationEventListener orientationListener;
    public OrientationCallback callback;
    /**
     * Holds the last orientation reported or, before any change, the requested one; each new
     * reading is compared against it.
     */
    public int orientation;

    public OrientationHelper(Activity activity, OrientationCallback callback) {
        orientation = activity.getRequestedOrientation();
        this.callback = callback;
        //绑定屏幕方向监听器
        orientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Defaults to the current value, so a reading outside every range leaves
                // orientation unchanged and fires nothing. An example is the -1 that the listener
                // sends when the device lies flat.
                int newOrientation = orientation;

                if ((rotation >= 0) && (rotation <= 45) || rotation > 315)//设置竖屏
                {
                    newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if ((rotation > 45) && (rotation <= 135))//设置横屏
                {
                    // Example: a rotation of 90 falls in this range and gives reverse landscape; a
                    // later reading of 100 gives the same constant, so the callback is not called
                    // again.
                    newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if ((rotation > 135) && (rotation <= 225))//设置反向竖屏
                {
                    newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                } else if ((rotation > 225) && (rotation <= 315))//设置反向横
                {
                    newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }

                if (orientation != newOrientation) {
                    orientation = newOrientation;
                    if (OrientationHelper.this.callback != null) {
                        OrientationHelper.this.callback.onOrientationChanged2(orientation);
                    }
                }
            }
        };
    }

    /**
     * 设置屏幕方向监听器启用或禁用
     */
    public void setOrientationEnabled(boolean enabled) {
        //若启用，则监听
        if (enabled) {
            // Enabling is skipped silently when the device cannot sense orientation; disabling
            // always runs.
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }
        } else//若禁用，禁止监听。
        {
            orientationListener.disable();
        }
    }


    public interface OrientationCallback {
        void onOrientationChanged2(int orientation);
    }
}
