// Stand-in for the EasingInterpolator library (not served): an Interpolator for the given Ease curve.
package com.daasuu.ei;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator, TimeInterpolator {
    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    @Override
    public float getInterpolation(float input) {
        switch (ease) {
            case QUAD_OUT:
            default:
                return -input * (input - 2f);
        }
    }
}
