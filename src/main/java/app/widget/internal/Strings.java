package app.widget.internal;

import com.garrovan.id.R;

/**
 * String resources of the dialog widgets.
 */
public final class Strings {
    public static final int read_less = R.string.read_less;
    public static final int read_more = R.string.read_more;

    private Strings() {
    }
}
