/*
 * Re-exports the dialog and menu layout ids from R as constants. The dialog and bottom-sheet
 * layouts here are the ones whose views the binding classes in the databinding package map by id.
 */
package app.widget.internal;

import com.garrovan.id.R;

/**
 * Layout ids of the dialog widgets.
 */
public final class DialogLayoutIds {
    /**
     * BottomSheetContextMenuBinding2.inflate inflates this layout through DataBindingUtil.
     */
    public static final int fragment_bottomsheet_contextmenu = R.layout.fragment_bottomsheet_contextmenu;
    public static final int fragment_dialog_brand = R.layout.fragment_dialog_brand;
    public static final int fragment_dialog_info = R.layout.fragment_dialog_info;
    public static final int fragment_dialog_input = R.layout.fragment_dialog_input;
    public static final int fragment_dialog_normal = R.layout.fragment_dialog_normal;
    public static final int fragment_dialog_vertical = R.layout.fragment_dialog_vertical;
    public static final int base_text_menu_item = R.layout.base_text_menu_item;
    public static final int layout_load_state_button = R.layout.layout_load_state_button;

    private DialogLayoutIds() {
    }
}
