// Stand-in for EasingInterpolator's curve names (not served): only the curve the app uses.
package com.daasuu.ei;

public enum Ease {
    QUAD_OUT
}
