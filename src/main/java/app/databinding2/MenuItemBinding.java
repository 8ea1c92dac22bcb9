/*
 * Base binding for a menu row that holds its icon, divider and title views, plus the last expanded
 * flag and ListItemViewModel passed to the subclass setters.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.setting.ListItemViewModel;

public abstract class MenuItemBinding extends ViewDataBinding {
    /**
     * Stays null until setExpanded runs; executeBindings then treats null as false through
     * safeUnbox.
     */
    public Boolean expanded;
    public ListItemViewModel item;
    public final ImageView icon;
    public final View divider;
    public final TextView titleText;

    public MenuItemBinding(Object component, View root, int fieldCount, ImageView arrow, ImageView icon, View divider, TextView titleText) {
        super(component, root, fieldCount);
        this.icon = icon;
        this.divider = divider;
        this.titleText = titleText;
    }
}
