/*
 * Quadratic ease-out; for example, input 0.5 gives -0.5 × (0.5 − 2) = 0.75, and inputs 0 and 1 map
 * to 0 and 1.
 */
package app.anim.easing;

import android.animation.TimeInterpolator;

/** Maps animation time through the curve of its EaseType. */
public class EaseTypeInterpolator implements TimeInterpolator {
    public final EaseType type;

    public EaseTypeInterpolator(EaseType type) {
        this.type = type;
    }

    @Override
    public float getInterpolation(float input) {
        switch (type) {
            case QUAD_OUT:
            default:
                return -input * (input - 2f);
        }
    }
}
