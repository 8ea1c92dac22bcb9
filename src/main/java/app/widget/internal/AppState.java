/*
 * Re-exports the three dialog style ids from the app's R class as constants, so widget code reads
 * them from one place.
 */
package app.widget.internal;

import com.garrovan.id.R;

/**
 * Style resources of the dialog widgets.
 */
public final class AppState {
    public static final int DialogStyle = R.style.DialogStyle;
    public static final int DialogStyle_Bottom = R.style.DialogStyle_Bottom;
    public static final int DialogStyle_Brand = R.style.DialogStyle_Brand;

    private AppState() {
    }
}
