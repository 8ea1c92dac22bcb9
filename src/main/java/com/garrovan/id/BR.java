package com.garrovan.id;

/**
 * Binding variable ids. The values are the ones the bindings in app.databinding2 compare in
 * setVariable.
 */
public class BR {
    public static final int _all = 0;
    public static final int fragment = 3;
    public static final int expanded = 4;
    public static final int icon = 10;
    public static final int item = 7;
    public static final int viewModel = 8;
}
