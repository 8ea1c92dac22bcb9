package unnamed;

import android.animation.ValueAnimator;

import com.garrovan.business.ugc.record.RecordBtnLayout;

/**
 * Feeds a record-button animator into the ring: type 1 (expand) moves the outer radius, types 0
 * (pulse) and 2 (shrink) the inner one; the button then redraws.
 */
public final class RadiusUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final RecordBtnLayout layout;

    public RadiusUpdateListener(int type, RecordBtnLayout layout) {
        this.type = type;
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int radius = (Integer) animation.getAnimatedValue();
        if (type == 1) {
            layout.currentOuterRadius = radius;
        } else {
            layout.currentInnerRadius = radius;
        }
        layout.invalidate();
    }
}
