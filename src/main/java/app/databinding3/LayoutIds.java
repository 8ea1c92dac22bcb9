/*
 * Copies seven layout resource ids from R under the same names. Each is static final, so it is
 * fixed when the class loads, and the private constructor keeps the class from being instantiated.
 */
package app.databinding3;

import com.garrovan.id.R;

/**
 * Layout ids of the feed module.
 */
public final class LayoutIds {
    public static final int activity_common_page = R.layout.activity_common_page;
    public static final int fragment_category_tabs = R.layout.fragment_category_tabs;
    public static final int layout_loading_view = R.layout.layout_loading_view;
    public static final int layout_error_view = R.layout.layout_error_view;
    public static final int layout_empty_view = R.layout.layout_empty_view;
    public static final int layout_empty_view_with_refresh = R.layout.layout_empty_view_with_refresh;
    public static final int layout_empty_view_with_button = R.layout.layout_empty_view_with_button;

    private LayoutIds() {
    }
}
