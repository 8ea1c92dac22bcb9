/*
 * Closes a popup window only when it exists and is showing, so null or already closed popups are
 * ignored.
 */
package com.garrovan.business.home;

import android.widget.PopupWindow;

public final class PopupHelper {
    public static final PopupHelper INSTANCE = new PopupHelper();

    public final void dismiss(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
