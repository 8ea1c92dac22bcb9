/*
 * Forwards a click to the wrapped listener only on the first click or when the previous click lies
 * more than 500 ms back. Each gap is measured from the last click, not from the last accepted one.
 * For example, clicks at 1000, 1300 and 1700 ms forward only the first, although 1700 is 700 ms
 * after the accepted click.
 */
package app.ui.click;

import android.view.View;

public class ThrottledClickListener implements View.OnClickListener {
    public long lastClickTime;
    public final View.OnClickListener listener;
    public final long throttleMillis;
    public final long intervalMillis;

    public ThrottledClickListener(View.OnClickListener onClickListener) {
        this.listener = onClickListener;
        this.throttleMillis = 500L;
        this.intervalMillis = this.throttleMillis;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        long lastClick = this.lastClickTime;
        if (lastClick == 0 || currentTimeMillis - lastClick > this.intervalMillis) {
            this.lastClickTime = currentTimeMillis;
            View.OnClickListener onClickListener = this.listener;
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        }
        // Every click, accepted or not, restarts the throttle window.
        this.lastClickTime = currentTimeMillis;
    }
}
