package app.anim.easing;

/** Easing curves of EaseTypeInterpolator. */
public enum EaseType {
    /** Quadratic ease-out: fast start, slowing to the end. */
    QUAD_OUT
}
