/*
 * Abstract binding that holds a title and a subtitle TextView, both fixed in the constructor, and
 * passes the rest to ViewDataBinding; it adds no variables or binding logic.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TwoTextBinding extends ViewDataBinding {

    public final TextView titleView;
    public final TextView subtitleView;

    public TwoTextBinding(Object bindingComponent, View root, int localFieldCount, TextView titleView,
            TextView subtitleView) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
