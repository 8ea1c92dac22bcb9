/*
 * Abstract binding for a list row that exposes its title, icon, divider and subtitle views. It
 * also holds two public values, an expanded flag and a ListItemViewModel, which nothing in this
 * class applies to the views.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.setting.ListItemViewModel;

public abstract class ListItemBinding extends ViewDataBinding {

    /**
     * Boxed, so it may be null as well as true or false.
     */
    public Boolean expanded;

    public final TextView title;

    public final ImageView icon;

    public final View divider;

    public final TextView subtitle;

    public ListItemViewModel viewModel;

  public ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView title, ImageView icon, View divider, TextView subtitle
      ) {
        super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.icon = icon;
    this.divider = divider;
    this.subtitle = subtitle;
  }

}
