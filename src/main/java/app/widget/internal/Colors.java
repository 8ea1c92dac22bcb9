package app.widget.internal;

import com.garrovan.id.R;

/**
 * Color resources of the dialog widgets.
 */
public final class Colors {
    public static final int white = R.color.white;

    private Colors() {
    }
}
