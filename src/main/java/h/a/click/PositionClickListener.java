/*
 * Adapts View.OnClickListener so a click also delivers a position fixed when the listener is
 * built; onClick forwards that stored position and the clicked view to the PositionAction.
 */
package h.a.click;

import android.view.View;

/**
 * 点击时携带 position 的点击监听。
 */
public final class PositionClickListener implements View.OnClickListener {

    public final PositionAction listener;
    public final int            position;

    public interface PositionAction {
        /**
         * 点击事件，通过回调返回了点击值position
         */
        void onItemClick(int pos, View view);
    }

    public PositionClickListener(PositionAction listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The constructor does not check for a null listener, so one fails here with a
        // NullPointerException at click time.
        listener.onItemClick(position, view);
    }

}
